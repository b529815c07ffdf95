/*
 * Reads a chip id and a code from a held NFC tag, hands them back on EventBus and closes the
 * screen. initData keeps the requesting menu's name and index from the Intent. onNewIntent calls
 * readChip, wraps the result with that name and index in a code-0 BaseBean, and posts it as
 * NfcResultEvent. readChip tries ISO-DEP, then NDEF, then NfcA, then NfcV, and the first branch
 * that applies decides the result. The static helpers isMl and payload interpret the raw bytes
 * that the NfcA and NfcV branches read.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Parcelable;
import android.util.Base64;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.chip.sdk.tag.model.TagInfo;
import com.chip.sdk.tag.reader.TagReaderFactory;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.h5business.NfcResultBean;
import com.dratavel.galleren.event.NfcResultEvent;
import com.dratavel.galleren.ui.fragment.nfc.NfcUploadFragment;

import app.cache.NfcTagReader;
import app.cache.ToastUtils;
import app.galleren.view.chip.ChipBaseView;
import app.nfc.tools.MifareHelper;
import app.presenter.chip.NfcUploadPresenter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * NFC碰一碰读取：读出芯片 id 与码，以 NfcResultEvent 交回发起读取的 H5 页（onMenuItemTapResult）
 */
public class NfcUploadActivity extends BaseActivity<ChipBaseView, NfcUploadPresenter> implements ChipBaseView {

    @BindView(R.id.nfc_layout_view)
    public FrameLayout nfcLayoutView;
    //发起读取的菜单名与序号
    public String menuName;
    public int menuIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nfc_upload;
    }

    /**
     * NfcUploadFragment brings its own toolbar.
     */
    @Override
    public boolean hasBaseLayout() {
        return false;
    }

    @Override
    public NfcUploadPresenter createPresenter() {
        return new NfcUploadPresenter(this);
    }

    @Override
    public void initData() {
        menuName = getIntent().getStringExtra("menu_nfc_read_key");
        // Defaults to 0 when the Intent has no index extra.
        menuIndex = getIntent().getIntExtra("menu_index_key", 0);
        loadRootFragment(R.id.nfc_layout_view, NfcUploadFragment.newInstance());
    }

    /**
     * Tags arrive here through BaseActivity's foreground dispatch (SINGLE_TOP). A chip that can't be
     * read only shows an error, so the user can hold it again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Intents without a tag are ignored silently, with no toast.
        if (tag == null) {
            return;
        }
        NfcResultBean.NfcResult result = readChip(intent, tag);
        // A null result and a result without a code both count as failure. The screen stays open.
        if (result == null || result.qrcode == null) {
            ToastUtils.INSTANCE.showError(getString(R.string.nfc_read_fail));
            return;
        }
        NfcResultBean nfcResult = new NfcResultBean();
        nfcResult.name = menuName;
        nfcResult.index = menuIndex;
        nfcResult.jz_result = result;
        BaseBean<NfcResultBean> bean = new BaseBean<>();
        bean.setCode(0);
        bean.setMsg(getString(R.string.nfc_read_success));
        bean.setData(nfcResult);
        // finish() follows the post, so one successful read ends the screen.
        EventBus.getDefault().post(new NfcResultEvent(0, bean));
        finish();
    }

    /**
     * Reads chip_id and qrcode the way the scan screen does: the chip SDK for ISO-DEP chips, the
     * first NDEF text record, the ML layout (version at 0x28, code at 0x2A) of NfcA and NfcV chips,
     * else the code from page 4 (NfcA) or block 1 (NfcV). Null when the chip gives neither.
     */
    public NfcResultBean.NfcResult readChip(Intent intent, Tag tag) {
        NfcResultBean.NfcResult result = new NfcResultBean.NfcResult();
        byte[] id = tag.getId();
        // Reverses the byte order before formatting, so id {0x01,0x02,0x03} becomes
        // {0x03,0x02,0x01}.
        byte[] reversedId = new byte[id.length];
        for (int i = 0; i < id.length; i++) {
            reversedId[i] = id[id.length - 1 - i];
        }
        result.chip_id = NfcTagReader.bytesToHexUpper(reversedId);
        try {
            if (IsoDep.get(tag) != null) {
                TagInfo tagInfo = TagReaderFactory.read(tag);
                if (tagInfo.getChip() == null) {
                    // Null here makes onNewIntent show the read-failure toast.
                    return null;
                }
                String uid = tagInfo.getChip().getUid();
                // Keeps the last 16 characters of the uid. A shorter uid throws, and the catch
                // below returns null.
                result.chip_id = uid.substring(uid.length() - 16);
                result.qrcode = tagInfo.getQrInfo().getQrCode();
                return result;
            }
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (rawMsgs != null && rawMsgs.length > 0) {
                // Only the first record of the first message is read. A message with no records
                // throws and is caught.
                result.qrcode = NfcTagReader.parseTextRecord(((NdefMessage) rawMsgs[0]).getRecords()[0]);
                return result;
            }
            NfcA nfcA = NfcA.get(tag);
            NfcV nfcV = NfcV.get(tag);
            // NfcA is checked first, so a tag that exposes both NfcA and NfcV takes this branch.
            if (nfcA != null) {
                nfcA.connect();
                try {
                    MifareHelper mifareHelper = new MifareHelper(nfcA);
                    boolean ml = isMl(mifareHelper.readPage((byte) 0x28));
                    if (ml) {
                        // ML chips keep the id in its original, unreversed byte order.
                        result.chip_id = NfcTagReader.bytesToHexUpper(id);
                    }
                    byte[] data = new byte[0];
                    // Reads four times, stepping 4 pages each time. From 0x2A that is pages 0x2A,
                    // 0x2E, 0x32 and 0x36. Otherwise it is pages 4, 8, 12 and 16.
                    for (int page = ml ? 0x2A : 4, end = page + 16; page < end; page += 4) {
                        data = NfcTagReader.concat(data, mifareHelper.readPage((byte) page));
                    }
                    result.qrcode = payload(data);
                } finally {
                    // Closed in finally, so the link is released even when a read throws.
                    nfcA.close();
                }
            } else if (nfcV != null) {
                nfcV.connect();
                try {
                    NfcTagReader reader = new NfcTagReader(nfcV);
                    boolean ml = isMl(NfcTagReader.concat(reader.readBlock(40), reader.readBlock(41)));
                    byte[] head = reader.readBlock(ml ? 42 : 1);
                    // Counts 4 bytes per block, covering the length byte, the header byte and the
                    // payload, and rounds up. head[0]=10 gives 12/4=3 blocks, and head[0]=11 gives
                    // 13/4=3.25, so 4 blocks.
                    int blocks = (int) Math.ceil(((head[0] & 0xFF) + 2) / 4F);
                    byte[] data = new byte[0];
                    if (ml) {
                        // ML chips are read block by block from 42. Others are read with
                        // readBlocks.
                        for (int i = 0; i < blocks; i++) {
                            data = NfcTagReader.concat(data, reader.readBlock(42 + i));
                        }
                    } else {
                        data = reader.readBlocks(blocks);
                    }
                    result.qrcode = payload(data);
                } finally {
                    nfcV.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in any branch becomes null, which the caller treats as a read failure.
            return null;
        }
        // A tag with neither NfcA nor NfcV also reaches here, with a chip_id but a null qrcode,
        // which onNewIntent rejects.
        return result;
    }

    public static boolean isMl(byte[] version) {
        // Takes the first 8 bytes as UTF-8 text. A null or shorter array is not ML.
        return version != null && version.length >= 8
                && new String(version, 0, 8, StandardCharsets.UTF_8).startsWith("ML");
    }

    /**
     * [length][header][payload] as URL-safe Base64 without padding; null for an empty chip.
     */
    public static String payload(byte[] data) {
        // Rejects fewer than 2 bytes, a length byte of 0, and a length that runs past the data.
        // For example, data[0]=5 needs at least 7 bytes.
        if (data == null || data.length < 2 || data[0] == 0 || (data[0] & 0xFF) + 2 > data.length) {
            return null;
        }
        // Skips the length byte and the header byte. The & 0xFF reads lengths 128 to 255 as
        // positive. data[0]=3 copies bytes 2, 3 and 4.
        byte[] code = Arrays.copyOfRange(data, 2, 2 + (data[0] & 0xFF));
        // URL_SAFE uses - and _ in place of + and /. NO_PADDING drops trailing =, and NO_WRAP adds
        // no line breaks.
        return Base64.encodeToString(code, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
