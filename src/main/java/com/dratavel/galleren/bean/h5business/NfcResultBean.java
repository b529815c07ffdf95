/*
 * Named, indexed NFC result whose nested record holds a chip id and a QR code; Lombok adds the
 * accessors.
 */
package com.dratavel.galleren.bean.h5business;

import lombok.Data;

@Data
public class NfcResultBean {

   public String name;
   public int index;
   public NfcResult jz_result;

   @Data
   public static class NfcResult {
      public String chip_id;
      public String qrcode;
   }

}
