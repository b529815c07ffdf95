/*
 * Drives the touch-upload screen with virtual chip tag intents and checks what the screen posts on
 * the default EventBus. The Page subscriber stands in for the H5 page and keeps only the latest
 * NfcResultEvent, so each pass of the loop reads the event its own chip produced. The screen is
 * built once from the menu intent carrying a name and an index, and every later chip is fed to
 * that same controller through newIntent.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Intent;

import com.dratavel.galleren.bean.h5business.NfcResultBean;
import com.dratavel.galleren.event.NfcResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import chip.VirtualChip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The touch-upload screen the H5 menu opens reads a chip and hands its id and code back to the page. */
@RunWith(RobolectricTestRunner.class)
public class NfcUploadActivityTest {
    public static class Page {
        NfcResultEvent result;

        @Subscribe
        public void on(NfcResultEvent event) {
            result = event;
        }
    }

    @Test
    public void chipGoesBackToThePageAsItsMenuResult() {
        Page page = new Page();
        // Registered before the screen is built so no event is missed, and unregistered in finally
        // so the process-wide default bus drops this page even when an assertion fails.
        EventBus.getDefault().register(page);
        try {
            // The name and index given here must come back unchanged in every NfcResultBean, as
            // the loop below checks for each chip.
            Intent menu = new Intent().putExtra("menu_nfc_read_key", "nfc_read").putExtra("menu_index_key", 1);
            ActivityController<NfcUploadActivity> screen = Robolectric.buildActivity(NfcUploadActivity.class, menu).setup();
            // a chip that gives no code leaves the screen open
            screen.newIntent(VirtualChip.ultralight("04C1D2E3F40581", new byte[0]).discoveredIntent());
            assertNull(page.result);
            assertFalse(screen.get().isFinishing());
            // Both chips go to the same screen; finishing is checked only after the loop, once
            // chips that give a code have been read.
            for (String kind : new String[]{"isodep", "nfcv"}) {
                VirtualChip chip = VirtualChip.preset(kind);
                screen.newIntent(chip.discoveredIntent());
                NfcResultBean bean = page.result.getNfcResult().getData();
                assertEquals(0, page.result.getCode());
                assertEquals("nfc_read", bean.name);
                assertEquals(1, bean.index);
                assertEquals(kind, chip.chipId(), bean.jz_result.chip_id);
                assertEquals(kind, chip.qrcode(), bean.jz_result.qrcode);
            }
            assertTrue(screen.get().isFinishing());
        } finally {
            EventBus.getDefault().unregister(page);
        }
    }
}
