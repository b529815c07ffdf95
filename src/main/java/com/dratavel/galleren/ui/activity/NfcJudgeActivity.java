/*
 * Reads an NFC tag and opens WebActivity with a SeQrTransfer that carries the tag's QR data, chip
 * id, version text and the user's location. onCreate keeps the launch intent, and initData loads
 * the location, builds the foreground-dispatch settings and asks the presenter for a rand/token
 * pair. showChipRand replays the kept intent once both values arrive; later taps come in through
 * onNewIntent. handleIntent sends NfcA tags to IsoDep or MIFARE page reads and sends other NfcV
 * tags to block reads. Some of these write the rand onto the tag and read it back before opening
 * the page, and readByTechList is the fallback for other formats. The tag, tech handles, rand,
 * token, location and tagUid are fields shared by every step.
 */
package com.dratavel.galleren.ui.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import butterknife.BindString;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.bean.ChipRandBean;
import com.dratavel.galleren.bean.JZLocationBen;
import com.dratavel.galleren.bean.SeQrTransfer;

import app.galleren.view.chip.ChipRandView;
import app.presenter.chip.ChipRandPresenter;
import app.net.GsonUtils;
import app.cache.ToastUtils;
import app.net.rx.RxSchedulers;
import app.nfc.tools.MifareHelper;
import com.chip.sdk.tag.model.TagInfo;
import com.chip.sdk.tag.reader.TagReaderFactory;
import com.google.gson.reflect.TypeToken;
import com.selratro.jzsy.utils.ThreeDes;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * NFC页面
 */
public class NfcJudgeActivity extends BaseActivity<ChipRandView, ChipRandPresenter>
    implements ChipRandView {
  @BindString(R.string.nfc_title) public String title;
  /**
   * Holds the launch intent until rand and token are known; showChipRand and showChipRandError
   * both clear it, so it is replayed at most once.
   */
  public Intent intent = null;
  /**
   * The four dispatch fields are filled by initNfc and stay null when the device has no NFC
   * adapter; onResume and onPause check the adapter before using them.
   */
  public NfcAdapter nfcAdapter2;
  public PendingIntent pendingIntent2;
  public IntentFilter[] intentFilters2;
  public String[][] techLists2;
  public String token;
  /**
   * Hex string from the presenter; the write paths decode it to bytes, and openWithChipId
   * overwrites it with the value read back from the tag.
   */
  public String rand;
  public Tag tag;
  public JZLocationBen location;
  public NfcA nfcA;
  public NfcV nfcV;
  /**
   * Set by readTagData and read by readCachedBlock, so readTagData must run first.
   */
  public byte[] tagId;
  public String tagUid;
  public SeQrTransfer transfer;
  /**
   * response and blockCount are both filled by readTagData; readBlockRange uses blockCount as the
   * upper bound for block indexes.
   */
  public byte[] response;
  public int blockCount;

  /**
   * The location travels as the "jz_location" extra; initData reads it back with
   * getSerializableExtra.
   */
  public static void start(BaseFragment fragment, JZLocationBen locationBen) {
    Intent intent = new Intent();
    intent.setClass(fragment.context, NfcJudgeActivity.class);
    intent.putExtra("jz_location", locationBen);
    fragment.startActivity(intent);
  }

  /**
   * Reverses the NfcV id byte order, e.g. {01,02,03} becomes {03,02,01}; callers turn the result
   * into the hex chip id and test its byte at index 1.
   */
  public byte[] reverseTagId() {
    byte[] originalTagId = nfcV.getTag().getId();
    byte[] reversedTagId = new byte[originalTagId.length];
    for (int i = originalTagId.length - 1, j = 0; i >= 0; i--, j++) {
      reversedTagId[j] = originalTagId[i];
    }
    return reversedTagId;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_nfc_judge;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The launch intent is stored before super.onCreate so that the tag that opened the activity
    // can be processed later, once showChipRand has rand and token; the two log branches only
    // record which action started it.
    Intent intent = getIntent();
    if (intent != null) {
      this.intent = intent;
      if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
        LogUtils.d("从应用内部响应进入的");
      } else if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
        LogUtils.d("从应用外部响应进入的");
      }
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls see the new tag intent; handleIntent then runs at once
    // with whatever rand and token are already held, without the check that showChipRand makes.
    setIntent(intent);
    handleIntent(intent);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with onResume: foreground dispatch is only active while this activity is in front.
    if (nfcAdapter2 != null && nfcAdapter2.isEnabled()) {
      //1、切换为系统接收分发
      nfcAdapter2.disableForegroundDispatch(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (nfcAdapter2 != null && nfcAdapter2.isEnabled()) {
      //2、切换为应用程序内接收
      nfcAdapter2.enableForegroundDispatch(this, pendingIntent2, intentFilters2, techLists2);
    }
    // RxSchedulers.bindActivity runs on every resume, whether or not NFC is available.
    RxSchedulers.bindActivity(this);
  }

  @Override
  public void initData() {
    setTitleText(title);
    setBackVisible(true);
    // When the extra is missing or has an empty address, the JSON cached under "location_cache" is
    // used instead; location can still end up null, which the open* methods check.
    location = (JZLocationBen) getIntent().getSerializableExtra("jz_location");
    if (location == null || TextUtils.isEmpty(location.getAddress())) {
      String locations = SPUtils.getInstance().getString("location_cache");
      location = (JZLocationBen) GsonUtils.fromJson(locations, new TypeToken<JZLocationBen>() {}.getType());
      LogUtils.d("location_cache= null");
    }

    // Dispatch settings are built before the rand request; the rand reply then triggers processing
    // of the stored launch intent.
    this.initNfc();
    presenter.fetchChipRand(this);
  }

  public final void initNfc() {
    nfcAdapter2 = NfcAdapter.getDefaultAdapter(this);
    // Both early returns leave pendingIntent2, intentFilters2 and techLists2 null; onResume only
    // uses them when the adapter exists and is enabled.
    if (nfcAdapter2 == null) {
      // Stop here, we definitely need NFC
      ToastUtils.INSTANCE.showSuccessRes(R.string.nfc_no_sup);
      return;
    } else {
      if (!nfcAdapter2.isEnabled()) {
        ToastUtils.INSTANCE.showSuccessRes(R.string.nfc_no_on);
        return;
      }
    }
    final Intent intent =
        new Intent(this, NfcJudgeActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Request code 0 and no flags, so every enable reuses the same PendingIntent.
    pendingIntent2 = PendingIntent.getActivity(this, 0, intent, 0);

    intentFilters2 = new IntentFilter[] {
        new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
        new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED),
        new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
    };

    // Each inner array is one alternative, so a tag matches if it supports any one of Ndef,
    // MifareClassic, NfcA or NfcV.
    techLists2 = new String[][] {
        new String[] { Ndef.class.getName() }, new String[] { MifareClassic.class.getName() },
        new String[] { NfcA.class.getName() }, new String[] { NfcV.class.getName() },
    };
  }

  @Override
  public ChipRandPresenter createPresenter() {
    return new ChipRandPresenter(getBaseContext(), this);
  }

  @Override
  public void showChipRand(ChipRandBean bean) {
    // The stored intent is replayed only when both values are non-empty, and it is cleared before
    // handleIntent so a second response cannot process it again.
    rand = bean.getRand();
    token = bean.getToken();
    if (intent != null && !TextUtils.isEmpty(rand) && !TextUtils.isEmpty(token)) {
      Intent newIntent = intent;
      intent = null;
      handleIntent(newIntent);
    }
  }

  @Override
  public void showChipRandError(String error) {
    // Dropping the stored intent means the launch tag is never processed on this path; confirming
    // the dialog closes the activity.
    intent = null;
    this.showConfirmDialog(error, v -> {
      v.dismiss();
      finish();
    }, false);
  }

  public void handleIntent(Intent i) {
    // The tag is kept in a field because the reading helpers below take it from there rather than
    // from the intent.
    tag = i.getParcelableExtra(NfcAdapter.EXTRA_TAG);
    if (tag != null) {
      // 初始化 nfcA 和 nfcV
      nfcA = NfcA.get(tag);
      nfcV = NfcV.get(tag);

      // NfcA takes precedence, so a tag that exposes both NfcA and NfcV is read only through the
      // NfcA branch; a tag with neither does nothing.
      if (nfcA != null) {
        // 优先处理 ISO-DEP 类型的读取
        handleIsoDep(i);
      } else {
        // 尝试处理 NFC-V 类型的读取
        if (nfcV != null) {
          readNfcVTag(i);
        }
      }
    }
  }

  //isodep 开头的处理方式
  public final void handleIsoDep(Intent i) {
    // IsoDep tags are parsed by TagReaderFactory and sent through openWebWithVersion with a fixed
    // version string; other NfcA tags go to readNfcA.
    IsoDep isoDep = IsoDep.get(tag);
    if (isoDep != null) {
      TagInfo tagInfo = TagReaderFactory.read(tag);
      if (tagInfo.getChip() == null) {
        onFailure();
        return;
      }
      String uid = tagInfo.getChip().getUid();
      String qrCode = tagInfo.getQrInfo().getQrCode();
      if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(qrCode)) {
        // Requires a uid of at least 16 characters. The last 16 become chip_id.
        openWebWithVersion(qrCode, uid.substring(uid.length() - 16));
      } else {
        onFailure();
      }
    } else {
      readNfcA(i);
    }
  }

  /**
   * The chip id is the upper-case hex of the reversed UID; the connection opened here is used by
   * every later readBlock and writeBlock call on this path.
   */
  public final void readNfcVTag(Intent i) {
    try {
      byte[] bytes = reverseTagId();
      String hex = bytesToHex(bytes).toUpperCase();
      nfcV.connect();
      // Only tags whose reversed UID has 0x4B at index 1 are read; for any other value the method
      // ends without reading data or opening a page.
      if (reverseTagId()[1] == 0x4B) {
        byte[] block1 = readBlock(0x28);
        byte[] block2 = readBlock(0x29);
        byte[] contentData = concatBytes(block1, block2);
        // Blocks 0x28 and 0x29 are read as text, e.g. 8 bytes decoding to a string that starts
        // with "ML"; that text is later passed on as version info.
        String contentString = new String(contentData, StandardCharsets.UTF_8);
        if (contentString.startsWith("ML")) {
          decodeTagPayload(contentString, hex);
        } else {
          readByTechList(i);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      onFailure();
    }
  }

  /**
   * The first byte of block 0x2A holds the payload length, taken from the first two hex digits.
   */
  public final void decodeTagPayload(String contentString, String hex) {
    try {
      byte[] dataBuf = readBlock(0x2A);
      String hexString = bytesToHexUpper(dataBuf);
      String lengthStr = hexString.substring(0, 2);
      int dataLength = Integer.parseInt(lengthStr, 16);

      if (dataLength == 0) {
        ToastUtils.INSTANCE.showSuccess("空标签，没有数据");
      } else {
        // Two header bytes plus the payload, read four bytes per block starting at 0x2A; e.g.
        // dataLength 30 gives ceil(32/4) = 8 blocks, 0x2A to 0x31.
        int totalBlocks = (int) Math.ceil((dataLength + 2) / 4.0f);
        byte[] dataTemp = new byte[0];
        int startBlock = 0x2A;

        for (int i = 0; i < totalBlocks; i++) {
          if (startBlock == 0x17) {
            startBlock += 0x09;
          }
          dataTemp = concatBytes(dataTemp, readBlock(startBlock));

          startBlock += 1;
        }

        // 提取实际有效数据
        byte[] realDataTemp = new byte[dataLength];
        // The two header bytes are skipped; e.g. dataLength 30 copies bytes 2 to 31 of the
        // gathered data.
        System.arraycopy(dataTemp, 2, realDataTemp, 0, dataLength);
        // URL-safe Base64 without padding or line breaks, so the string can go into a URL as it
        // stands.
        String qrCode = Base64.encodeToString(realDataTemp, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);

        if (TextUtils.isEmpty(rand) || TextUtils.isEmpty(token)) {
          onFailure();
        } else {
          // rand must decode to at least 8 bytes; e.g. "0011223344556677" writes 00112233 to block
          // 0x17 and 44556677 to block 0x18.
          byte[] bytes = ThreeDes.hexToBytes(rand);
          byte[] authKeyArrayA = new byte[4];
          byte[] authKeyArrayB = new byte[4];
          System.arraycopy(bytes, 0, authKeyArrayA, 0, 4);
          System.arraycopy(bytes, 4, authKeyArrayB, 0, 4);

          boolean authKeyAsuc = writeBlock(0x17, authKeyArrayA);
          boolean authKeyBsuc = writeBlock(0x18, authKeyArrayB);
          if (!authKeyAsuc || !authKeyBsuc) {
            onFailure();
          } else {
            // The blocks are read back after the write, so the rand that is sent is what the tag
            // now holds, not the presenter's value.
            byte[] authKeyArrayAr = readBlock(0x17);
            byte[] authKeyArrayBr = readBlock(0x18);
            if (authKeyArrayAr.length == 0 || authKeyArrayBr.length == 0) {
              onFailure();
            } else {
              String rand = bytesToHexUpper(authKeyArrayAr) + bytesToHexUpper(authKeyArrayBr);
              // contentString becomes ver_info; the token that is sent comes from the field.
              openWebPage(rand, contentString, hex, qrCode);
            }
          }
        }
      }
    } catch (Exception e) {
      onFailure();
    }
  }

  /**
   * Reads the given number of consecutive blocks starting at block 1, jumping from 0x17 to 0x20 so
   * that blocks 0x17 to 0x1F are never included; e.g. a count of 24 reads blocks 1 to 0x16 and
   * then 0x20 and 0x21.
   */
  public byte[] readBlocks(int address) {
    byte[] data = new byte[0];
    int startBlock = 0x01;
    for (int i = 0; i < address; i++) {
      if (startBlock == 0x17) {
        startBlock += 0x09;
      }
      data = concatBytes(data, readBlock(startBlock));
      startBlock += 1;
    }
    return data;
  }

  /**
   * Builds an addressed ISO 15693 read: flags 0x22, command 0x20, the 8 id bytes at offsets 2 to 9
   * and the block number at offset 10. A reply whose status byte is 0x00 is returned without that
   * byte; any other status gives null.
   */
  public byte[] readBlock(int address) {
    byte[] readCommand = new byte[11];
    readCommand[0] = 0x22;
    readCommand[1] = 0x20;
    byte[] tagId = nfcV.getTag().getId();
    System.arraycopy(tagId, 0, readCommand, 2, tagId.length);
    readCommand[10] = (byte) address;
    byte[] result = new byte[0];
    try {
      result = nfcV.transceive(readCommand);
    } catch (Exception e) {
      e.printStackTrace();
      onFailure();
    }
    if (result[0] == 0x00) {
      byte[] returnedData = new byte[result.length - 1];
      System.arraycopy(result, 1, returnedData, 0, result.length - 1);
      return returnedData;
    } else {
      return null;
    }
  }

  /**
   * Same request as readBlock, but it takes the id from the tagId field that readTagData stored.
   */
  public byte[] readCachedBlock(int address) {
    byte[] readCommand = new byte[11];
    readCommand[0] = 0x22;
    readCommand[1] = 0x20;
    System.arraycopy(tagId, 0, readCommand, 2, tagId.length);
    readCommand[10] = (byte) address;
    byte[] result = new byte[0];
    try {
      result = nfcV.transceive(readCommand);
    } catch (Exception e) {
      e.printStackTrace();
      onFailure();
    }
    if (result[0] == 0x00) {
      byte[] returnedData = new byte[result.length - 1];
      System.arraycopy(result, 1, returnedData, 0, result.length - 1);
      return returnedData;
    } else {
      return null;
    }
  }

  /**
   * Two upper-case hex digits per byte, e.g. {0x0A, (byte)0xFF} gives "0AFF"; callers take its
   * first two characters as the length byte.
   */
  public static String bytesToHexUpper(byte[] bytes){
    StringBuilder result = new StringBuilder();
    for (byte b : bytes) {
      result.append(String.format("%02X", b));
    }
    return result.toString();
  }

  /**
   * After authenticating, page 0x28 must return at least 8 bytes; those bytes decoded as text
   * decide whether this is the "ML" format, and anything else goes to the generic reader.
   */
  public final void readNfcA(Intent intent) {
    try {
      nfcA.connect();
      MifareHelper mifareHelper = new MifareHelper(nfcA);
      mifareHelper.authenticate();
      byte[] tempTextData = new byte[8]; // 假设我们只需要前8字节来判断是否为目标格式

      // 读取 0x28 处的数据
      byte[] dataBuf = mifareHelper.readPage((byte) 0x28);
      if (dataBuf == null) {
        nfcA.close();
        readByTechList(intent);
        return;
      }

      System.arraycopy(dataBuf, 0, tempTextData, 0, 8);
      String textContent = new String(tempTextData, StandardCharsets.UTF_8);

      if (textContent.startsWith("ML")) {
        // The 8-byte text from page 0x28 becomes the version info sent with the page.
        readMifareData(mifareHelper, textContent);
      } else {
        nfcA.close();
        readByTechList(intent);
      }
    } catch (Exception e) {
      e.printStackTrace();
      onFailure();
    }
  }

  /**
   * tagUid is the upper-case hex of the reversed id; openQrPage sends it as chip_id.
   */
  public final void readByTechList(Intent intent) {
    byte[] originalTagId = tag.getId();
    byte[] tagId = new byte[originalTagId.length];
    for (int i = originalTagId.length - 1, j = 0; i >= 0; i--, j++) {
      tagId[j] = originalTagId[i];
    }
    tagUid = bytesToHex(tagId).toUpperCase();
    // NDEF messages delivered with the intent take precedence, and only the first record of the
    // first message is used, as text.
    final Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
    if (rawMsgs != null) {
      NdefMessage[] msgs = new NdefMessage[rawMsgs.length];
      for (int i = 0; i < rawMsgs.length; i++) {
        msgs[i] = (NdefMessage) rawMsgs[i];
      }
      NdefRecord record = msgs[0].getRecords()[0];
      String textRecord = extractNdefText(record);
      openQrPage(textRecord);
      return;
    }

    // Tech support is read from the tag's own tech list; a tag with neither NfcA nor NfcV only
    // gets a toast.
    boolean supportsNfcA =
        Arrays.asList(tag.getTechList()).contains("android.nfc.tech.NfcA");
    boolean supportsNfcV =
        Arrays.asList(tag.getTechList()).contains("android.nfc.tech.NfcV");
    boolean supportsClassic =
        Arrays.asList(tag.getTechList()).contains("android.nfc.tech.MifareClassic");
    boolean supportsUltralight =
        Arrays.asList(tag.getTechList()).contains("android.nfc.tech.MifareUltralight");
    // 认证密钥（占位值，需替换为实际密钥）
    byte[] keyA = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    byte[] keyB = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    // Empty start buffer that the readers append block data to; their results go to openQrPage,
    // not back into this array.
    byte[] dataBuf = new byte[0];
    if (supportsNfcA) {
      if (supportsClassic) {
        readMifareClassic(tag, keyA, keyB, dataBuf);
      } else if (supportsUltralight) {
        readMifareUltralight(tag, dataBuf);
      }

      // After the Classic or Ultralight read, and on its own for other NfcA tags, a fixed two-byte
      // command is sent over NfcA and its reply is discarded.
      NfcA tagNfcA = NfcA.get(tag);
      try {
        tagNfcA.connect();
        if (tagNfcA.isConnected()) {
          tagNfcA.transceive(new byte[] { 0x30, 0x05 });
          tagNfcA.close();
        }
      } catch (Exception e) {
        onFailure();
      }
    } else if (supportsNfcV) {
      readNfcV(tag);
    } else {
      ToastUtils.INSTANCE.showSuccess("设备不支持此类型的标签");
    }
  }

  /**
   * Same layout as the NfcV path, but each readPage call adds 16 bytes and the page number
   * advances by 4.
   */
  public final void readMifareData(MifareHelper mifareHelper, String version) {
    try {
      byte[] dataBuf = mifareHelper.readPage((byte) 0x2A);
      String hexString = bytesToHexUpper(dataBuf);
      String lengthStr = hexString.substring(0, 2);
      int dataLength = Integer.parseInt(lengthStr, 16);

      if (dataLength == 0) {
        ToastUtils.INSTANCE.showError("空标签，没有数据");
      } else {
        // e.g. dataLength 30 gives ceil(32/16) = 2 reads, at pages 0x2A and 0x2E.
        int totalBlocks = (int) Math.ceil((dataLength + 2) / 16.0f);
        byte[] dataTemp = new byte[0];
        int startBlock = 0x2A;

        for (int i = 0; i < totalBlocks; i++) {
          dataTemp = concatBytes(dataTemp, mifareHelper.readPage((byte) startBlock));

          startBlock += 4;
        }

        byte[] realDataTemp = new byte[dataLength];
        // concatBytes yields null once any page read returns null, and that case ends in
        // onFailure.
        if (dataTemp != null) {
          // 提取实际有效数据
          System.arraycopy(dataTemp, 2, realDataTemp, 0, dataLength);
          String qrCodeBase64 = Base64.encodeToString(realDataTemp,
                  Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
          openWithChipId(qrCodeBase64,version);
        } else {
          onFailure();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      onFailure();
    }
  }

  /**
   * Returns null if either side is null, so one failed read passed through a loop of calls keeps
   * the whole result null.
   */
  public static byte[] concatBytes(byte[] array1, byte[] array2) {
    if (array1 != null && array2 != null) {
      byte[] result = new byte[array1.length + array2.length];
      System.arraycopy(array1, 0, result, 0, array1.length);
      System.arraycopy(array2, 0, result, array1.length, array2.length);
      return result;
    }
    return null;
  }

  /**
   * Lower-case hex with a zero pad, e.g. 0x05 gives "05" and -1 gives "ff" through the 0xFF mask;
   * callers upper-case the result.
   */
  public String bytesToHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      String hex = Integer.toHexString(0xFF & b);
      if (hex.length() == 1) {
        sb.append('0');
      }
      sb.append(hex);
    }
    return sb.toString();
  }

  /**
   * Addressed write: flags 0x22, command 0x21, id, block number at offset 10 and data from offset
   * 11, so data can be at most 4 bytes. It succeeds only when a reply arrives with status 0x00; a
   * transceive exception leaves the result empty and returns false.
   */
  public boolean writeBlock(int address, byte[] data) {
    byte[] writeCommand = new byte[15];
    writeCommand[0] = 0x22;
    writeCommand[1] = 0x21;
    byte[] tagId = nfcV.getTag().getId();
    System.arraycopy(tagId, 0, writeCommand, 2, tagId.length);
    System.arraycopy(data, 0, writeCommand, 11, data.length);
    writeCommand[10] = (byte) address;

    byte[] result = new byte[0];
    try {
      result = nfcV.transceive(writeCommand);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // 检查操作是否成功
    return (result.length > 0 && result[0] == 0x00);
  }

  /**
   * Sends command 0x2B with the id and keeps the id and reply in fields; blockCount is the signed
   * byte at index 12 of the reply.
   */
  public byte[] readTagData() {
    try {
      tagId = nfcV.getTag().getId();
      byte[] readCommand = new byte[10];
      readCommand[0] = 0x22;             // flags
      readCommand[1] = 0x2B;             // 命令码
      System.arraycopy(tagId, 0, readCommand, 2, tagId.length);
      response = nfcV.transceive(readCommand);
      int uidLength = 8;
      blockCount = response[uidLength + 4];
      byte responseFlags = response[uidLength + 5];
      bytesToHex(new byte[] { response[uidLength + 3] });
      bytesToHex(new byte[] { response[uidLength + 2] });
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returns null if the transceive failed before response was first set.
    return response;
  }

  /**
   * Clamps the range so the last index is blockCount - 1; e.g. blockCount 28, start 1, length 27
   * reads blocks 1 to 27 without clamping.
   */
  public byte[] readBlockRange(int startBlock, int rangeLength) {
    if (startBlock + rangeLength > blockCount) {
      rangeLength = blockCount - startBlock;
    }

    byte[] data = new byte[0];
    for (int index = startBlock; index < (rangeLength + startBlock); index++) {
      data = concatBytes(data, readCachedBlock(index));
    }
    return data;
  }

  /**
   * Each sector is tried with keyB first, and the connection is reopened before keyA is tried.
   */
  public void readMifareClassic(Tag tag, byte[] keyA, byte[] keyB, byte[] item) {
    MifareClassic mifareClassic = MifareClassic.get(tag);
    if (mifareClassic != null) {
      try {
        mifareClassic.connect();
        for (int sectorIndex = 0; sectorIndex < mifareClassic.getSectorCount(); sectorIndex++) {
          boolean auth = false;
          // 先尝试keyB
          auth = mifareClassic.authenticateSectorWithKeyB(sectorIndex, keyB);
          if (!auth) {
            // 尝试 keyA
            mifareClassic.close();
            mifareClassic.connect();
            auth = mifareClassic.authenticateSectorWithKeyA(sectorIndex, keyA);
          }
          // 认证成功，尝试读取数据块
          if (auth) {
            int blockCount = mifareClassic.getBlockCountInSector(sectorIndex);
            int blockIndex = mifareClassic.sectorToBlock(sectorIndex);
            for (int i = 0; i < blockCount; i++) {
              // Skips the block with i % 4 == 3 (the last of each group of four) and block 0 of
              // sector 0; e.g. in sector 1 blocks 4, 5 and 6 are read.
              int modNum = (i + 2) % 4;
              if (modNum != 1) {
                if (sectorIndex != 0 || i != 0) {
                  byte[] bytes = mifareClassic.readBlock(blockIndex);
                  item = concatBytes(item, bytes);
                }
                blockIndex += 1;
              }
            }
          }
        }
        mifareClassic.close();
        String hexString = bytesToHexUpper(item);
        String lengthStr = hexString.substring(0, 2);
        int dataLength = Integer.parseInt(lengthStr, 16);
        if (dataLength == 0) {
          ToastUtils.INSTANCE.showSuccess("空标签，没有数据");
        } else {
          // A 14-byte payload is sent as raw text, which openQrPage then marks as type 1; any
          // other length is sent as URL-safe Base64.
          if (14 == dataLength) {
            byte[] tempInfo = new byte[dataLength];
            System.arraycopy(item, 2, tempInfo, 0, dataLength);
            openQrPage(new String(tempInfo));
          } else {
            byte[] tempInfo = new byte[dataLength];
            System.arraycopy(item, 2, tempInfo, 0, dataLength);
            openQrPage(Base64.encodeToString(tempInfo, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
          }
        }
      } catch (Exception e) {
        onFailure();
      } finally {
        try {
          // Runs on every path, so the tag is closed here even after the close inside the try.
          mifareClassic.close();
        } catch (Exception e) {
          e.printStackTrace();
          onFailure();
        }
      }
    }
  }

  public void readMifareUltralight(Tag tag, byte[] item) {
    MifareUltralight ultralight = MifareUltralight.get(tag);
    try {
      ultralight.connect();
      int startBlock = 4;
      int step = 4;
      while (startBlock < 20) {
        // Each readPages call returns four pages, so pages 4 to 19 give 64 bytes, of which 62
        // follow the header; a larger length byte makes the copy throw, which goes to onFailure.
        byte[] bytes = ultralight.readPages(startBlock);
        item = concatBytes(item, bytes);
        startBlock += step;
      }
      String hexString = bytesToHexUpper(item);
      String lengthStr = hexString.substring(0, 2);
      int dataLength = Integer.parseInt(lengthStr, 16);
      if (dataLength == 0) {
        ToastUtils.INSTANCE.showError("空标签，没有数据");
      } else {
        byte[] tempInfo = new byte[dataLength];
        System.arraycopy(item, 2, tempInfo, 0, dataLength);
        openQrPage(Base64.encodeToString(tempInfo, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
      }
    } catch (Exception e) {
      e.printStackTrace();
      onFailure();
    } finally {
      if (ultralight != null) {
        try {
          ultralight.close();
        } catch (Exception e) {
          e.printStackTrace();
          onFailure();
        }
      }
    }
  }

  public void readNfcV(Tag tag) {
    nfcV = NfcV.get(tag);
    try {
      // Tags with 0x4B at index 1 hold the length in block 1 and are read through readBlocks; e.g.
      // len 10 reads ceil(12/4) = 3 blocks, and bytes 2 to 11 become the payload.
      if (reverseTagId()[1] == 0x4B) {
        //自定义存储
        byte[] value = readBlock(1);
        int len = Integer.parseInt(bytesToHexUpper(value).substring(0, 2), 16);
        if (len == 0) {
          ToastUtils.INSTANCE.showError("空标签，没有数据");
        } else {
          int startBlock = (int) Math.ceil((len + 2) / 4.0f);
          byte[] data = readBlocks(startBlock);
          byte[] tagContentTemp = new byte[len];
          System.arraycopy(data, 2, tagContentTemp, 0, len);
          openQrPage(Base64.encodeToString(tagContentTemp, Base64.NO_PADDING | Base64.NO_WRAP |  Base64.URL_SAFE));
        }
      } else {
        // Other tags get their block count from readTagData and are read from block 1 to the last
        // block, with the first byte of block 1 as the length.
        readTagData();
        byte[] data = readBlockRange(1, this.blockCount - 1);
        int lentemp = Integer.parseInt(bytesToHexUpper(data).substring(0, 2), 16);
        byte[] tagContentTemp = new byte[lentemp];
        System.arraycopy(data, 2, tagContentTemp, 0, lentemp);
        String qrCodeBase64 = Base64.encodeToString(tagContentTemp, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        // The Base64 string is empty only when the length byte is 0.
        if (TextUtils.isEmpty(qrCodeBase64)) {
          ToastUtils.INSTANCE.showError("空标签，没有数据");
        } else {
          openQrPage(qrCodeBase64);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      onFailure();
    } finally {
      if (nfcV != null) {
        try {
          nfcV.close();
        } catch (Exception e) {
          e.printStackTrace();
          onFailure();
        }
      }
    }
  }

  // 从NDEF记录中提取文本字符串的方法
  public String extractNdefText(NdefRecord ndefRecord) {
    // Only NFC Forum well-known Text records are decoded; others give null, which openQrPage
    // reports in a dialog.
    if (ndefRecord.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
      return null;
    }
    if (!Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
      return null;
    }
    try {
      // 第一个字节指示语言码的长度和编码方式
      byte[] payload = ndefRecord.getPayload();
      // The status byte's top bit selects UTF-16 over UTF-8 and its low six bits give the language
      // code length; e.g. 0x02 "en" "hello" gives "hello".
      String textEncoding = ((payload[0] & 0x80) == 0) ? "UTF-8" : "UTF-16";
      int languageCodeLength = payload[0] & 0x3F;

      // 第二个字段是语言编码
      // 例如，"en"（英语）
      String languageCode = new String(payload, 1, languageCodeLength, "US-ASCII");
      // 后面的文本字符串
      return new String(payload,
              1 + languageCodeLength,
              payload.length - 1 - languageCodeLength,
              textEncoding);
    } catch (Exception e) {
      e.printStackTrace();
      onFailure();
    }
    return null;
  }

  /**
   * The body is empty, so the branches that call it end without further action from this method.
   */
  public final void onFailure() {
  }

  public void openQrPage(String qrData) {
    if (qrData == null) {
      showConfirmDialog("芯片QrCode为空", Dialog::dismiss, true);
      return;
    }
    // Type is 1 only for exactly 14 characters, as with the raw 14-byte Classic payload, and 0
    // otherwise; the version info is a fixed string here.
    int type = (qrData.length() == 14) ? 1 : 0;
    SeQrTransfer transfer = new SeQrTransfer();
    transfer.setQrcode(qrData);
    transfer.setVer_info("ML000102");
    transfer.setType(type);
    transfer.setScan_type(1);
    transfer.setChip_id(tagUid);
    if (location != null) {
      transfer.setLatitude(location.getLiatitude());
      transfer.setLongitude(location.getLongitude());
      transfer.setAddress(location.getAddress());
    }
    WebActivity.startWithParams(this, transfer);
  }

  public final void openWebPage(String rand, String version, String chipId, String qrCode) {
    if (TextUtils.isEmpty(rand) || TextUtils.isEmpty(version) || TextUtils.isEmpty(chipId)) {
      onFailure();
    } else {
      // The type is set from rand's length; two 4-byte blocks give a 16-character rand, and so
      // type 0.
      int type = (rand.length() == 14) ? 1 : 0;
      transfer = new SeQrTransfer();
      transfer.setVer_info(version);
      transfer.setQrcode(qrCode);
      transfer.setType(type);
      transfer.setRand(rand);
      transfer.setToken(this.token);
      transfer.setScan_type(1);
      transfer.setChip_id(chipId);
      if (location != null) {
        transfer.setLatitude(location.getLiatitude());
        transfer.setLongitude(location.getLongitude());
        transfer.setAddress(location.getAddress());
      }
      WebActivity.startWithParams(this, transfer);
    }
  }

  public void openWithChipId(String qrCode, String version) {
    // Unlike the NfcV and tech-list paths, the chip id here uses the id bytes in their original
    // order.
    tagUid = bytesToHex(tag.getId()).toUpperCase();
    if (qrCode == null) {
      return;
    }
    int type = (qrCode.length() == 14) ? 1 : 0;
    transfer = new SeQrTransfer();
    transfer.setVer_info(version);
    transfer.setQrcode(qrCode);
    transfer.setType(type);
    transfer.setScan_type(1);
    transfer.setChip_id(tagUid);
    if (location != null) {
      transfer.setLatitude(location.getLiatitude());
      transfer.setLongitude(location.getLongitude());
      transfer.setAddress(location.getAddress());
    }
    try {
      // The page is opened only after rand is written to page 0x3B and read back; without rand and
      // token, or if the write fails, nothing is opened.
      if (TextUtils.isEmpty(rand) || TextUtils.isEmpty(token)) {
        onFailure();
      } else {
        MifareHelper mifareHelper = new MifareHelper(NfcA.get(tag));
        byte[] bytes = ThreeDes.hexToBytes(rand);
        boolean written = mifareHelper.writePage((byte) 0x3B, bytes);
        if (written) {
          mifareHelper.authenticate();
          byte[] readBack = mifareHelper.readPage((byte) 0x3B);
          if (readBack != null && readBack.length > 0) {
            String dataSource = bytesToHexUpper(readBack);
            // The first 16 hex characters (8 bytes) of the read-back page replace the rand field
            // and are sent.
            rand = TextUtils.substring(dataSource, 0, 16);
            transfer.setRand(rand);
            transfer.setToken(token);
            WebActivity.startWithParams(this, transfer);
          }
        } else {
          onFailure();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      onFailure();
    }
  }

  public void openWebWithVersion(String qrCode, String chipId) {
    if (qrCode == null) {
      return;
    }
    // No rand or token is attached; the version info is a fixed string and the chip id comes from
    // the caller.
    int type = (qrCode.length() == 14) ? 1 : 0;
    SeQrTransfer transfer = new SeQrTransfer();
    transfer.setQrcode(qrCode);
    transfer.setVer_info("ML100402");
    transfer.setType(type);
    transfer.setScan_type(1);
    transfer.setChip_id(chipId);
    if (location != null) {
      transfer.setLatitude(location.getLiatitude());
      transfer.setLongitude(location.getLongitude());
      transfer.setAddress(location.getAddress());
    }
    WebActivity.startWithParams(this, transfer);
  }
}
