/*
 * Drives one chip-writing attempt: it waits for an NFC tag, reads the tag's identifier and stored
 * payload along a path chosen by the tag's technologies, and submits them through
 * CheckChipPresenter with the batch id, press times, random value, token and version. initData
 * reads the launch extras, prepares foreground dispatch and asks the presenter for a random value
 * and token, which arrive in showChipRandom. The NfcA page reader and the NfcV block reader write
 * that random value to the tag and replace the field with what they read back, so it must arrive
 * before a tag is tapped. handleNfcIntent sends the first tag to readChipInfo, readNfcA or
 * readNfcV, and readFromIntent is the fallback when no version starting with "ML" is found.
 * Reading paths that find data end in confirmChip, which submits after a delay; the presenter
 * answers through the ChipView callbacks, which post EventBus events and close the screen.
 */
package com.dratavel.galleren.ui.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jakewharton.rxbinding3.view.RxView;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.bean.ChipRandBean;
import com.dratavel.galleren.event.ChipCodeExistEvent;
import com.dratavel.galleren.event.RefreshUIEvent;
import com.dratavel.galleren.event.WriteNfcErrorEvent;
import com.dratavel.galleren.event.WriteNfcBackEvent;
import com.dratavel.galleren.event.WriteSuccessBackEvent;

import app.core.common.config.Delays;
import app.presenter.chip.CheckChipPresenter;
import app.galleren.view.chip.ChipView;
import app.cache.ImageLoader;
import app.cache.NfcTagReader;
import app.nfc.tools.MifareHelper;
import com.blankj.utilcode.util.LogUtils;
import com.chip.sdk.tag.model.TagInfo;
import com.chip.sdk.tag.reader.TagReaderFactory;
import com.selratro.jzsy.utils.ThreeDes;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NfcActivity extends BaseActivity<ChipView, CheckChipPresenter> implements ChipView {

    @BindView(R.id.iv_confirming)
    public AppCompatImageView ivConfirming;
    @BindView(R.id.tv_press_hint)
    public AppCompatTextView tvPressHint;
    @BindView(R.id.tv_check_chip_hint)
    public AppCompatTextView tvCheckChipHint;
    @BindView(R.id.tv_check_chip)
    public AppCompatTextView tvCheckChip;
    @BindView(R.id.iv_error)
    public AppCompatImageView ivError;
    /**
     * Its visibility doubles as state: confirmChip and showWriteError hide it, and onKeyDown
     * blocks the back key once it is no longer visible.
     */
    @BindView(R.id.lottieView)
    public LottieAnimationView mLottieView;
    @BindView(R.id.iv_writing)
    public AppCompatImageView ivWriting;
    @BindView(R.id.btn_return_current_works)
    public AppCompatButton btnReturnCurrentWorks;
    //制作批次信息
    public String createId;
    //当前版次
    public String pressTimes;
    //烧录nfc后的nfc标签中的信息
    public String nfcData;
    //nfc标签的随机数
    public String rand;
    /**
     * Set by showChipRandom, then passed to submitChip and copied into the error sent when the
     * chip already carries a code.
     */
    public String token;
    //标签版本信息
    public String version;
    /**
     * Null on a device without NFC hardware, which is why onResume and onPause check it before
     * using it.
     */
    public NfcAdapter nfcAdapter;
    public PendingIntent pendingIntent;
    public IntentFilter[] intentFilters;
    public String[][] techLists;
    /**
     * Set in handleNfcIntent and again in readNfcVTag; the addressed block reads and writes below
     * send their raw commands through it.
     */
    public NfcV nfcV;
    public NfcTagReader nfcTagReader;
    /**
     * The tag from the handled intent, read later by readChipInfo, readMifareData, readFromIntent
     * and the NfcV helpers.
     */
    public Tag tag;
    /**
     * Filled in readNfcVTag from byte 12 of the identify response; readBlockRange clamps its reads
     * to this count.
     */
    public int blockCount;
    /**
     * Tag id used by readBlockByCardId; taken from the reader in readNfcVTag before readBlockRange
     * runs.
     */
    public byte[] cardId;
    /**
     * Set by receiveWriteSuccess; onDestroy posts a refresh of the current press times when it is
     * true.
     */
    public boolean writeSucceeded;
    public NfcA nfcA;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The three extra keys
     * must match the ones readIntentExtras reads back.
     */
    public static void start(Context context, String createId, String pressTimes, String hint) {
        Intent starter = new Intent();
        starter.setClass(context, NfcActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("create_id_key", createId);
        starter.putExtra("current_press_times_key", pressTimes);
        starter.putExtra("write_nfc_hint", hint);
        context.startActivity(starter);
    }

    /**
     * Returns the tag id in reverse byte order, e.g. {01, 02, 03} becomes {03, 02, 01}. readNfcV
     * formats this reversed form as the uid and tests its second byte, so nfcV must already be
     * set.
     */
    public byte[] getReversedTagId() {
        byte[] id = nfcV.getTag().getId();
        byte[] reversedId = new byte[id.length];
        int j = 0;
        for (int i = id.length - 1; i >= 0; i--) {
            reversedId[j] = id[i];
            j++;
        }
        return reversedId;
    }

    /**
     * Path for tags that expose IsoDep. Only the last 16 characters of the uid are submitted; a
     * 20-character uid keeps characters 4 to 19, and a uid shorter than 16 makes substring throw.
     * The version is fixed here instead of being read from the tag.
     */
    public final void readChipInfo() {
        TagInfo tagInfo = TagReaderFactory.read(tag);
        LogUtils.i(tagInfo.getChip().toString());
        version = "ML100402";
        String uid = tagInfo.getChip().getUid();
        String uidsub = uid.substring(uid.length() - 16);
        String qrcode = tagInfo.getQrInfo().getQrCode();
        confirmChip(uidsub, qrcode);
    }

    /**
     * throttleFirst passes the first tap and drops any further taps in the next 2 seconds, so one
     * press posts "pop" and finishes only once.
     */
    public final void setupReturnButton() {
        addDisposable(RxView.clicks(btnReturnCurrentWorks).throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    EventBus.getDefault().post("pop");
                    finish();
                }));
    }

    @Override
    public void initData() {
        setTitleText(R.string.write_chip);
        setBackVisible(true);

        // The extras must be read first, because createId and pressTimes are captured later by
        // submitChip. The random value requested last arrives asynchronously in showChipRandom.
        readIntentExtras();
        setupReturnButton();
        initNfc();
        presenter.fetchChipRand(this);
    }

    public final void readIntentExtras() {
        final Intent intent = getIntent();
        createId = intent.getStringExtra("create_id_key");
        pressTimes = intent.getStringExtra("current_press_times_key");
        final String hint = intent.getStringExtra("write_nfc_hint");
        tvPressHint.setText(hint);
        LogUtils.i("当前制作批次id= " + createId + ",当前版次:" + pressTimes + ",版数：" + "");
    }

    @Override
    public CheckChipPresenter createPresenter() {
        // The presenter gets the base context rather than the activity; the activity is passed
        // separately as the view.
        return new CheckChipPresenter(getBaseContext(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nfc;
    }

    /**
     * After WRITING_DELAY, reports the print number written, then success with count, and closes the screen.
     */
    @Override
    public void showChipCount(int count) {
        ImageLoader.loadResource(
                this,
                ivConfirming,
                R.drawable.iv_writing_nfc_186dp
        );
        YoYo.with(Techniques.SlideInLeft).duration(Delays.WRITING_DELAY).playOn(ivConfirming);
        YoYo.with(Techniques.SlideInLeft).duration(Delays.WRITING_DELAY).playOn(tvCheckChipHint);
        YoYo.with(Techniques.SlideInLeft).duration(Delays.WRITING_DELAY).playOn(tvCheckChip);

        // The text changes as the slide-in starts, and the timer below uses the same WRITING_DELAY
        // as the animation, so the events fire only once the animation has run.
        tvCheckChip.setText(R.string.writing_nfc);
        tvCheckChipHint.setText(R.string.wait_write_chip);
        final Disposable disposable = Flowable.timer(Delays.WRITING_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    //发码成功,可以继续制作了
                    EventBus.getDefault().post(new RefreshUIEvent(202, pressTimes));
                    // Posted after the refresh event and just before finish, so listeners see the
                    // refreshed press times before the success result with its count.
                    EventBus.getDefault().post(new WriteNfcBackEvent(count, "发码成功"));
                    finish();
                });
        addDisposable(disposable);
    }

    /**
     * The title, hint and message callbacks are handled alike: each forwards its text to
     * finishWithError, so the caller receives code 11001 with that text and the screen closes.
     */
    @Override
    public void showChipMessage(String messages) {
        finishWithError(messages);
    }

    @Override
    public void showChipTitle(String message) {
        finishWithError(message);
    }

    @Override
    public void showChipHint(String message) {
        finishWithError(message);
    }

    /**
     * The chip-exists event, when sent, is posted before the generic result, so its listener has
     * uid, qrcode, rand, token and version before the result event with the same resultCode
     * arrives.
     */
    @Override
    public void showChipDetail(int resultCode, String message, String qrcode, String chipId) {
        if (resultCode == 14004) { // the chip already carries a code: the work page loads that code's record
            WriteNfcErrorEvent error = new WriteNfcErrorEvent();
            error.uid = chipId;
            error.qrcode = qrcode;
            error.rand = rand;
            error.token = token;
            error.ver_info = version;
            EventBus.getDefault().post(new ChipCodeExistEvent("chip_code_exist_key", error));
        }
        // Posted for every result code, 14004 included, with the presenter's message, and then the
        // screen closes.
        EventBus.getDefault().post(new WriteNfcBackEvent(resultCode, message));
        finish();
    }

    /**
     * A second submission: the presenter supplies a chip number and qrcode, and after PAIR_DELAY
     * they are submitted again with chipNo in the serial-number position. The slide-in still uses
     * WRITING_DELAY, so the animation and the timer can differ in length.
     */
    @Override
    public void showChipPair(String qrcode, String chipNo) {
        ImageLoader.loadResource(this, ivConfirming, R.drawable.iv_writing_nfc_186dp);
        YoYo.with(Techniques.SlideInLeft).duration(Delays.WRITING_DELAY).playOn(ivConfirming);
        YoYo.with(Techniques.SlideInLeft).duration(Delays.WRITING_DELAY).playOn(tvCheckChipHint);
        YoYo.with(Techniques.SlideInLeft).duration(Delays.WRITING_DELAY).playOn(tvCheckChip);
        tvCheckChip.setText(R.string.writing_nfc);
        // Resets the colour, which the presenter also receives through tvCheckChip when
        // submitting.
        tvCheckChip.setTextColor(Color.BLACK);
        tvCheckChipHint.setText(R.string.wait_write_chip);
        final Disposable disposable = Flowable.timer(Delays.PAIR_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    LogUtils.i("qrCode = " + qrcode);
                    // If either value is empty nothing is submitted; the error view appears and
                    // the screen closes after ERROR_DELAY.
                    if (!TextUtils.isEmpty(chipNo) && !TextUtils.isEmpty(qrcode)) {
                        presenter.submitChip(this, false, createId, chipNo, qrcode, rand, token, version, pressTimes, tvCheckChip);
                    } else {
                        showWriteError();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Switches the screen from waiting to confirming, then submits. serialnumber and ndata are
     * fixed when the lambda is created, but rand, token and version are fields read only when the
     * timer fires, so values set after this call still reach submitChip. An empty argument
     * (including null) skips the timer and shows the error at once.
     */
    public final void confirmChip(String serialnumber, String ndata) {
        setToolbarVisible(false);
        setBackVisible(false);
        mLottieView.cancelAnimation();
        mLottieView.setVisibility(View.INVISIBLE);
        ivConfirming.setVisibility(View.VISIBLE);
        btnReturnCurrentWorks.setVisibility(View.GONE);
        tvCheckChipHint.setText(R.string.confirm_chip);
        tvCheckChip.setText(R.string.chip_confirming);
        ivConfirming.setImageResource(R.drawable.iv_confirm_nfc);
        YoYo.with(Techniques.SlideInLeft).duration(Delays.CONFIRM_DELAY).playOn(ivConfirming);
        YoYo.with(Techniques.SlideInLeft).duration(Delays.CONFIRM_DELAY).playOn(tvCheckChipHint);
        YoYo.with(Techniques.SlideInLeft).duration(Delays.CONFIRM_DELAY).playOn(tvCheckChip);
        if (TextUtils.isEmpty(serialnumber) || TextUtils.isEmpty(ndata)) {
            //自动关闭
            showWriteError();
            return;
        }
        final Disposable disposable = Flowable.timer(Delays.CONFIRM_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> presenter.submitChip(this, false, createId, serialnumber, ndata, rand, token, version, pressTimes, tvCheckChip));
        addDisposable(disposable);
    }


    public final void initNfc() {
        // getDefaultAdapter returns null when the device has no NFC, which leaves dispatch
        // disabled in onResume.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes a tag intent reach this running instance through onNewIntent instead of
        // creating a new one.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, NfcActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        intentFilters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED), new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED), new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)};
        // Each inner array is one alternative, so a tag with any one of these four technologies
        // matches the dispatch.
        techLists = new String[][]{{Ndef.class.getName()}, {MifareClassic.class.getName()}, {NfcA.class.getName()}, {android.nfc.tech.NfcV.class.getName()}};
    }

    // 只处理第一次读到的标签
    public boolean firstIntent = true;

    /**
     * setIntent keeps getIntent pointing at the tag intent. firstIntent is cleared after the first
     * call whatever it found, so later taps are ignored for the life of this activity, even when
     * the first tag matched no branch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (firstIntent) {
            handleNfcIntent(intent);
            firstIntent = false;
        }
    }

    /**
     * Routing: NfcA with IsoDep goes to readChipInfo, NfcA without IsoDep to readNfcA, and NfcV
     * without NfcA to readNfcV. A tag with neither technology, or an intent with no tag, does
     * nothing.
     */
    public final void handleNfcIntent(Intent intent) {
        tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            nfcV = NfcV.get(tag);
            IsoDep isoDep;
            nfcA = NfcA.get(tag);
            if (nfcA != null) {
                isoDep = IsoDep.get(tag);
                if (isoDep != null) {
                    readChipInfo();
                } else {
                    readNfcA(intent);
                }
            } else if (nfcV != null) {
                readNfcV(intent);
            }
        }
    }

    /**
     * The first 8 bytes of page 40 are the version. A value without the "ML" prefix, or no value
     * (a chip that takes no page reads, such as MIFARE Classic), falls back to readFromIntent. An
     * exception reports the error and closes the screen.
     */
    public final void readNfcA(Intent intent) {
        try {
            nfcA.connect();
            MifareHelper mifareHelper = new MifareHelper(nfcA);
            mifareHelper.authenticate();
            // The version is the first 8 bytes of the page data; a read shorter than 8 bytes makes
            // the copy throw and lands in the catch below.
            byte[] versionBytes = new byte[8];
            //读取版本号
            byte[] version_verinfo = mifareHelper.readPage((byte) 40);
            String version_subStr;
            if (null != version_verinfo && version_verinfo.length > 0) {
                System.arraycopy(version_verinfo, 0, versionBytes, 0, 8);
                version_subStr = new String(versionBytes, StandardCharsets.UTF_8);
                //前八个字节验证 version 是不是产品提供的版次
                this.version = version_subStr;
                if (!version_subStr.startsWith("ML")) {
                    // Closed first because Android keeps only one tag technology connected at a
                    // time, and readFromIntent may open a MIFARE connection.
                    nfcA.close();
                    readFromIntent(intent);
                    return;
                }

                readMifareData(mifareHelper);
            } else {
                nfcA.close();
                readFromIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithError(getString(R.string.rx_error_99001));
        }
    }

    /**
     * Page 42 starts with a length byte followed by one more header byte, and each readPage
     * returns 16 bytes while pos advances by 4 pages. For a length of 30, ceil(32 / 16) = 2 reads
     * at pages 42 and 46 give 32 bytes, and the payload is bytes 2 to 31, sent as URL-safe Base64
     * without padding or line breaks.
     */
    public final void readMifareData(MifareHelper mifareHelper) {
        try {
            byte[] bytes = mifareHelper.readPage((byte) 42);

            // The first two hex digits are the first byte as an unsigned value, e.g. "1E..." gives
            // 30.
            int data_length = Integer.parseInt(NfcTagReader.bytesToHexUpper(bytes)
                    .substring(0, 2), 16);
            if (data_length == 0) {
                Toast.makeText(NfcActivity.this, "空标签，没有数据", Toast.LENGTH_SHORT).show();
            } else {
                int totalSize = (int) Math.ceil((data_length + 2) / 16F);
                byte[] data = new byte[0];
                int pos = 42;
                for (int i = 0; i < totalSize; i++) {
                    byte[] bytes0 = mifareHelper.readPage((byte) pos);
                    data = NfcTagReader.concat(data, bytes0);
                    pos = pos + 4;
                }
                byte[] resultBytes = new byte[data_length];
                String base64Data;
                if (data != null) {
                    System.arraycopy(data, 2, resultBytes, 0, data_length);
                    base64Data = Base64.encodeToString(resultBytes, Base64.NO_WRAP + Base64.URL_SAFE + Base64.NO_PADDING);
                    // Unlike the NfcV paths, this uid is the tag id in its original byte order.
                    String uid = NfcTagReader.bytesToHex(tag.getId()).toUpperCase();
                    //密码
                    byte[] pwd = ThreeDes.hexToBytes(this.rand);
                    boolean isCorrectRand = false;
                    if (null != nfcA) {
                        // The random value from showChipRandom is written to page 59. If the write
                        // fails, rand keeps the server value and confirmChip still runs with it.
                        isCorrectRand = mifareHelper.writePage((byte) 59, pwd);
                    }
                    if (isCorrectRand) {
                        mifareHelper.authenticate();
                        byte[] rand = mifareHelper.readPage((byte) 59); // 读取第十五区，随机码
                        if (null != rand && rand.length > 0) {
                            // Keeps the first 16 hex digits (8 bytes) of the read-back page, so
                            // the value submitted is what the tag now holds.
                            String hexRand = TextUtils.substring(NfcTagReader.bytesToHex(rand), 0, 16);
                            this.rand = hexRand;
                        } else {
                            finishWithError(getString(R.string.rx_error_99001));
                        }
                    }
                    confirmChip(uid, base64Data);
                } else {
                    finishWithError(getString(R.string.rx_error_99001));
                }
            }
        } catch (Exception e) {
            finishWithError(getString(R.string.rx_error_99001));
        }
    }

    /**
     * Only tags whose reversed id has 0x4b as its second byte are read; any other NfcV tag gets no
     * further handling and the screen keeps waiting. The version is blocks 40 and 41 joined.
     * nfcTagReader is created here, and readNfcVTag uses it when readFromIntent falls back to it.
     */
    public final void readNfcV(Intent intent) {
        try {
            nfcV.connect();
            nfcTagReader = new NfcTagReader(nfcV);
            final byte[] uidBytes = getReversedTagId();
            String uid = NfcTagReader.bytesToHex(uidBytes).toUpperCase();

            if (uidBytes[1] == 0x4b) {
                byte[] verinfo_0 = nfcTagReader.readBlock(40);
                byte[] verinfo_1 = nfcTagReader.readBlock(41);
                version = new String(NfcTagReader.concat(verinfo_0, verinfo_1), StandardCharsets.UTF_8);
                LogUtils.i("verinfo=" + version);
                if (!version.startsWith("ML")) {
                    // nfcV stays connected here; readNfcVTag, reached through readFromIntent,
                    // reuses that connection through nfcTagReader and closes it.
                    readFromIntent(intent);
                    return;
                }

                readV15693Data(uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithError(getString(R.string.rx_error_99001));
        }
    }

    /**
     * Blocks here are 4 bytes each, and block 42 starts with a length byte followed by one more
     * header byte. For example, a length of 30 gives ceil(32 / 4) = 8 blocks, 42..49, and the
     * payload is bytes 2..31. Exceptions thrown here reach the catch in readNfcV, which reports
     * the error.
     */
    public final void readV15693Data(String uid) {
        byte[] dimensionBytes = nfcTagReader.readBlock(42);
        int data_length = Integer.parseInt(NfcTagReader.bytesToHexUpper(dimensionBytes)
                .substring(0, 2), 16);
        if (data_length == 0) {
            Toast.makeText(NfcActivity.this, "空标签，没有数据", Toast.LENGTH_SHORT).show();
        } else {
            int totalSize = (int) Math.ceil((data_length + 2) / 4F);
            byte[] data = new byte[0];
            int pos = 42;
            for (int i = 0; i < totalSize; i++) {
                if (pos == 23) {
                    pos = 32;
                }
                byte[] bytes = nfcTagReader.readBlock(pos);
                data = NfcTagReader.concat(data, bytes);
                pos = pos + 1;
            }

            byte[] resultBytes = new byte[data_length];
            System.arraycopy(data, 2, resultBytes, 0, data_length);
            String base64Data = Base64.encodeToString(resultBytes, Base64.NO_WRAP + Base64.URL_SAFE + Base64.NO_PADDING);
            LogUtils.i("15693data", base64Data);
            //写随机数
            byte[] randBytes = ThreeDes.hexToBytes(this.rand);

            byte[] block0 = new byte[4];
            byte[] block1 = new byte[4];
            System.arraycopy(randBytes, 0, block0, 0, block0.length);
            System.arraycopy(randBytes, 4, block1, 0, block1.length);

            boolean wrt1Success = writeBlock(23, block0);
            boolean wrt2Success = writeBlock(24, block1);
            if (!wrt1Success || !wrt2Success) {
                finishWithError(getString(R.string.req_jz_error));
            } else {
                // Read back with addressed reads. For example, blocks {0A 0B 0C 0D} and {01 02 03
                // 04} give rand "0A0B0C0D01020304", which replaces the server value before
                // submission.
                byte[] blockRt1 = readBlockByTagId(23);
                byte[] blockRt2 = readBlockByTagId(24);
                if (null == blockRt1 || null == blockRt2 || blockRt1.length == 0 || blockRt2.length == 0) {
                    finishWithError(getString(R.string.req_jz_error));
                } else {
                    this.rand = NfcTagReader.bytesToHexUpper(blockRt1) +
                            NfcTagReader.bytesToHexUpper(blockRt2);
                    confirmChip(uid, base64Data);
                }
            }
        }
    }

    /**
     * Posts result code 11001 with the given text before finishing, so the listener on the
     * previous screen gets it even though this activity closes.
     */
    public final void finishWithError(String error) {
        EventBus.getDefault().post(new WriteNfcBackEvent(11001, error));
        finish();
    }

    /**
     * Fallback reader that fixes the version and formats the reversed tag id as the uid. If the
     * intent carries NDEF messages, the first record of the first message is parsed as text.
     * Otherwise the tag's technology list chooses a raw reader, each of which leaves its result in
     * nfcData. A null or empty nfcData makes confirmChip show the error view.
     */
    public final void readFromIntent(Intent intent) {
        byte[] id = tag.getId();
        //   标签 ID 字节反转
        byte[] reversedId = new byte[id.length];
        for (int i = id.length - 1, j = 0; i >= 0; i--, j++) {
            reversedId[j] = id[i];
        }
        this.version = "ML000102";

        String uid = NfcTagReader.bytesToHex(reversedId).toUpperCase();
        Parcelable[] parcelables = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (parcelables != null) {
            NdefMessage[] ndefMsgs = new NdefMessage[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                ndefMsgs[i] = (NdefMessage) parcelables[i];
            }
            NdefRecord[] records = ndefMsgs[0].getRecords();
            nfcData = NfcTagReader.parseTextRecord(records[0]);
            confirmChip(uid, nfcData);
        } else {
            boolean isNfcA = Arrays.asList(tag.getTechList())
                    .contains("android.nfc.tech.NfcA");
            boolean isNfcV = Arrays.asList(tag.getTechList())
                    .contains("android.nfc.tech.NfcV");
            boolean isMifareClassic = Arrays.asList(tag.getTechList())
                    .contains("android.nfc.tech.MifareClassic");
            boolean isMifareUlctralight = Arrays.asList(tag.getTechList())
                    .contains("android.nfc.tech.MifareUltralight");

            byte[] keyA = {(byte) 0xff, (byte) 0xff,
                    (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};

            byte[] keyB = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00};

            // An NfcA tag that is neither MIFARE Classic nor Ultralight matches no branch below,
            // and nothing further happens.
            byte[] data = new byte[0];
            if (isNfcA) {
                if (isMifareClassic) {
                    readMifareClassic(tag, keyA, keyB, data);
                    confirmChip(uid, nfcData);
                } else if (isMifareUlctralight) {
                    readMifareUltralight(tag, data);
                    confirmChip(uid, nfcData);
                }
            } else if (isNfcV) {
                readNfcVTag(tag);
                confirmChip(uid, nfcData);
            }
        }
    }

    /**
     * Unlike finishWithError, no WriteNfcBackEvent is posted; after ERROR_DELAY only "pop" is
     * posted, and the activity finishes with its exit transition.
     */
    public final void showWriteError() {
        mLottieView.cancelAnimation();
        mLottieView.setVisibility(View.INVISIBLE);
        ivError.setVisibility(View.VISIBLE);
        ImageLoader.loadResource(
                NfcActivity.this,
                ivError,
                R.drawable.ic_error_175dp
        );
        tvCheckChip.setText(R.string.check_chip_error);
        tvCheckChipHint.setText(R.string.auto_return);
        final Disposable disposable = Flowable.timer(Delays.ERROR_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    EventBus.getDefault().post("pop");
                    finishAfterTransition();
                });
        addDisposable(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Foreground dispatch is active only while resumed. If NFC is switched on while the screen
        // is showing, dispatch starts only at the next resume.
        if (null != nfcAdapter && nfcAdapter.isEnabled()) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != nfcAdapter && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Sticky, so a success event posted before this subscriber is registered is still delivered.
     * Only code 201 sets the flag; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveWriteSuccess(WriteSuccessBackEvent event) {
        if (201 == event.getCode()) {
            //写芯片成功
            writeSucceeded = true;
        }
    }

    @Override
    public void onDestroy() {
        if (null != pendingIntent)
            pendingIntent.cancel();
        // Posted before the subscriber is removed, so a write reported as successful refreshes the
        // press times even when the screen closes another way.
        if (writeSucceeded) { //如果写成功,就刷新当前版次
            EventBus.getDefault().post(new RefreshUIEvent(202, pressTimes));
        }
        if (EventBus.getDefault().isRegistered(this)) {
            // Clears every sticky event on the default bus, not only the success event, before
            // unregistering.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
        if (null != mLottieView) {
            mLottieView.cancelAnimation();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the animation visible (still waiting for a tag) the key falls through to normal
            // back handling. Once it is hidden, true is returned and the key is consumed, so the
            // user cannot leave mid-confirmation.
            return (mLottieView.getVisibility() != View.VISIBLE) || super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds an addressed ISO 15693 read: flags, command, the 8-byte tag id at bytes 2 to 9 and
     * the block number at byte 10. A first response byte of 0 means no error, and the rest is the
     * block data. On an error flag or an exception it returns null, which readV15693Data checks.
     */
    public byte[] readBlockByTagId(int blockId) {
        byte[] request = new byte[11];
        request[0] = 0x22; // Address_Flags
        request[1] = 0x20; // Read Single Block Command
        byte[] id = nfcV.getTag().getId();
        System.arraycopy(id, 0, request, 2, id.length);
        request[10] = (byte) blockId;

        try {
            byte[] bRet = nfcV.transceive(request);
            if (bRet[0] == 0) {
                byte[] b = new byte[bRet.length - 1];
                System.arraycopy(bRet, 1, b, 0, bRet.length - 1);
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same request as readBlockByTagId, but addressed with cardId, which readNfcVTag must set
     * first.
     */
    public byte[] readBlockByCardId(int blockId) {
        byte[] request = new byte[11];
        request[0] = 0x22; // Address_Flags
        request[1] = 0x20; // Read Single Block Command
        System.arraycopy(cardId, 0, request, 2, cardId.length);
        request[10] = (byte) blockId;

        try {
            byte[] bRet = nfcV.transceive(request);
            if (bRet[0] == 0) {
                byte[] b = new byte[bRet.length - 1];
                System.arraycopy(bRet, 1, b, 0, bRet.length - 1);
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clamps the range to blockCount and joins the blocks in order. With blockCount 28, start 1
     * and count 30, count becomes 27 and blocks 1 to 27 are read.
     */
    public byte[] readBlockRange(int iBlockAddress, int count) {
        if (iBlockAddress + count > blockCount) {
            count = blockCount - iBlockAddress;
        }
        byte[] iData = new byte[0];
        for (int iBlock = iBlockAddress; iBlock < count + iBlockAddress; iBlock++) {
            iData = NfcTagReader.concat(iData, readBlockByCardId(iBlock));
        }
        return iData;
    }

    /**
     * The request is the 11-byte addressed header followed by the data at byte 11, so data can
     * hold at most 4 bytes; a longer array makes the copy throw before anything is sent. A
     * transceive failure leaves the response empty and returns false.
     */
    public boolean writeBlock(int blockAdress, byte[] data) {
        byte[] request = new byte[15];
        request[0] = 0x22; // Address_Flags
        request[1] = 0x21; // Write Single Block Command
        byte[] id = nfcV.getTag().getId();
        System.arraycopy(id, 0, request, 2, id.length);
        System.arraycopy(data, 0, request, 11, data.length);
        request[10] = (byte) blockAdress;
        byte[] bRet = new byte[0];
        try {
            bRet = nfcV.transceive(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet.length > 0 && bRet[0] == 0;
    }

    //15693 nfc
    public void readNfcVTag(Tag tag) {
        // Two layouts. When the second reversed-id byte is 0x4b, the length byte is in block 1 and
        // the reader fetches ceil((length + 2) / 4) blocks. Otherwise the block count comes from
        // the identify response, masked to 0 to 255, and blocks 1 onward are read through cardId.
        // Exceptions are only logged, so nfcData keeps its earlier value and confirmChip decides
        // from that.
        this.nfcV = NfcV.get(tag);
        try {
            byte[] reversedId = nfcTagReader.getReversedId();
            if (reversedId[1] == 0x4b) {
                byte[] dimensionBytes = nfcTagReader.readBlock(1);
                int data_length = Integer.parseInt(NfcTagReader.bytesToHexUpper(dimensionBytes)
                        .substring(0, 2), 16);
                if (data_length == 0) {
                    Toast.makeText(NfcActivity.this, "空标签，没有数据", Toast.LENGTH_SHORT).show();
                } else {
                    int totalSize = (int) Math.ceil((data_length + 2) / 4F);
                    byte[] data = nfcTagReader.readBlocks(totalSize);
                    byte[] resultBytes = new byte[data_length];
                    System.arraycopy(data, 2, resultBytes, 0, data_length);
                    nfcData = Base64.encodeToString(resultBytes, Base64.NO_WRAP + Base64.URL_SAFE + Base64.NO_PADDING);
                }
            } else {
                blockCount = nfcTagReader.sendIdCommand()[12] & 0xFF;
                cardId = nfcTagReader.tagId;
                byte[] verInfoBytes = readBlockRange(1, blockCount - 1);
                int data_length = Integer.parseInt(NfcTagReader.bytesToHexUpper(verInfoBytes)
                        .substring(0, 2), 16);
                byte[] resultBytes = new byte[data_length];
                System.arraycopy(verInfoBytes, 2, resultBytes, 0, data_length);
                nfcData = Base64.encodeToString(resultBytes, Base64.NO_WRAP + Base64.URL_SAFE + Base64.NO_PADDING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != nfcV) nfcV.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //M1 nfc
    public void readMifareClassic(Tag tag, byte[] keyA, byte[] keyB, byte[] data) {
        // 获取 MifareClassic 类型的 Tag
        MifareClassic mMifare = MifareClassic.get(tag);
        // MifareClassic.get returns null for a tag without that technology, and the method then
        // leaves nfcData untouched.
        if (mMifare != null) {
            try {
                // 读取前首先连接 Tag
                mMifare.connect();
                boolean auth;
                // 获取 Tag 的扇区数量
                int serCount = mMifare.getSectorCount();
                // 遍历扇区列表
                for (int j = 0; j < serCount; j++) {
                    // 验证 B 密钥
                    auth = mMifare.authenticateSectorWithKeyB(j, keyB);
                    // When key B fails, the connection is reopened before trying key A, so the
                    // second attempt starts on a fresh connection.
                    boolean auth2 = false;
                    if (!auth) {
                        mMifare.close();
                        mMifare.connect();
                        // 验证 A 密钥
                        auth2 = mMifare.authenticateSectorWithKeyA(j, keyA);
                    }
                    // 只要 A,B 验证成功一个就读取区里的内容
                    if (auth || auth2) {
                        // 获取当前扇区的区块数量
                        int bCount = mMifare.getBlockCountInSector(j);
                        // 根据扇区得到当前扇区的起始区块
                        int bIndex = mMifare.sectorToBlock(j);
                        // 遍历扇区中的区块，跳过尾块，读取其中的内容
                        for (int x = 0; x < bCount; x++) {
                            // True except when x % 4 == 3, so in a 4-block sector blocks 0 to 2
                            // are read and block 3, the trailer, is skipped.
                            if (!((x + 2) % 4 == 1)) {
                                byte[] temData = null;
                                // Block 0 of sector 0 is never read, but bIndex still advances, so
                                // the payload starts at block 1.
                                if (j == 0 && x == 0) {
                                    LogUtils.d("readMifareClassic,i==0");
                                } else {
                                    temData = mMifare.readBlock(bIndex);
                                    data = NfcTagReader.concat(data, temData);
                                }
                                bIndex++;
                            }
                        }
                    }
                }
                mMifare.close();
                // The first byte read is the length, and the payload starts 2 bytes later, as in
                // the other readers.
                int data_length = Integer.parseInt(NfcTagReader.bytesToHexUpper(data)
                        .substring(0, 2), 16);
                if (data_length == 0) {
                    Toast.makeText(NfcActivity.this, "空标签，没有数据", Toast.LENGTH_SHORT).show();
                } else {
                    // A length of exactly 14 is kept as raw text in the platform charset; any
                    // other length becomes URL-safe Base64 like the other readers.
                    if (14 == data_length) {
                        byte[] resultBytes = new byte[data_length];
                        System.arraycopy(data, 2, resultBytes, 0, data_length);
                        nfcData = new String(resultBytes);
                    } else {
                        byte[] resultBytes = new byte[data_length];
                        System.arraycopy(data, 2, resultBytes, 0, data_length);
                        nfcData = Base64.encodeToString(resultBytes, Base64.NO_WRAP + Base64.URL_SAFE + Base64.NO_PADDING);
                    }
                }
            } catch (Exception e) {
                // Any failure only shows this toast; nfcData keeps its earlier value.
                Toast.makeText(NfcActivity.this, "正在读取中，请不要移开标签...", Toast.LENGTH_SHORT).show();
            } finally {
                try {
                    // 关闭标签连接
                    mMifare.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Four readPages calls starting at pages 4, 8, 12 and 16 return 16 bytes each, 64 bytes
     * covering pages 4 to 19. A length above 62 overruns that buffer and the copy throws into the
     * catch, and a tag without Ultralight support throws there as well.
     */
    public void readMifareUltralight(Tag tag, byte[] data) {
        // 获取 MifareUltralight 类型的 Tag
        MifareUltralight mMifare = MifareUltralight.get(tag);
        try {
            // 读取前首先连接 Tag
            mMifare.connect();
            // 一次读取 4 页，16 个字节
            for (int i = 4; i < 20; i += 4) {
                byte[] iData = mMifare.readPages(i);//获取当前的 Section 的Data
                data = NfcTagReader.concat(data, iData);
            }
            int data_length = Integer.parseInt(NfcTagReader.bytesToHexUpper(data)
                    .substring(0, 2), 16);
            if (data_length == 0) {
                Toast.makeText(NfcActivity.this, "空标签，没有数据", Toast.LENGTH_SHORT).show();
            } else {
                byte[] resultBytes = new byte[data_length];
                System.arraycopy(data, 2, resultBytes, 0, data_length);
                nfcData = Base64.encodeToString(resultBytes, Base64.NO_WRAP + Base64.URL_SAFE + Base64.NO_PADDING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // 关闭标签连接
                if (null != mMifare) mMifare.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showChipRandom(ChipRandBean result) {
        // Both values are kept as the server sent them; the NfcA and NfcV block readers later
        // replace rand with the value read back from the tag.
        this.rand = result.getRand();
        this.token = result.getToken();
    }
}
