// Part of the stand-in API server (see ApiServer): the NFC chips. getChipRand hands out a challenge
// (rand, 8 bytes as 16 hex digits, with its token); the app writes rand into the chip, reads it back
// and sends what the chip holds with the token, the chip's id and the code the chip carries. checkChip
// and setSysStages check that answer; setSysStages then makes the chip's code the code of a print
// number of a work (the chip keeps it: a chip that already carries a code is refused with 14004).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

final class ChipEndpoints {
    /** The chip (or its code) already carries a code of a work: the app's rx_error_14004. */
    static final int CODE_CHIP_HAS_CODE = 14004;
    /** How long a challenge may be answered. */
    static final long RAND_MILLIS = 10 * 60 * 1000L;

    private ChipEndpoints() {
    }

    static void register(ApiServer server) {
        server.route("/app/zc/getChipRand", true, ChipEndpoints::chipRand);
        server.route("/app/zc/checkChip", true, ChipEndpoints::checkChip);
        server.route("/app/zc/setSysStages", true, ChipEndpoints::setSysStages);
    }

    /** A new challenge for the device: {rand, token}. */
    static Answer chipRand(ApiCall call) {
        JsonObject rand = new JsonObject();
        rand.addProperty("rand", Store.randomHex(8).toUpperCase(Locale.ROOT));
        rand.addProperty("token", Store.randomHex(16));
        rand.addProperty("device", call.device.token);
        rand.addProperty("time", System.currentTimeMillis());
        call.store.chipRands.put(rand.get("token").getAsString(), rand);
        ApiServer.log("  chip challenge " + rand.get("rand").getAsString() + " (token " + rand.get("token").getAsString() + ")");
        JsonObject data = new JsonObject();
        data.addProperty("rand", rand.get("rand").getAsString());
        data.addProperty("token", rand.get("token").getAsString());
        return Answer.ok(data);
    }

    /** Why the chip's answer (rand, token) does not check out, or null. The chip's hex may be of either case. */
    static String randProblem(ApiCall call) {
        JsonObject rand = call.store.chipRands.get(call.param("token"));
        if (rand == null || !Endpoints.string(rand, "device").equals(call.device.token)) return "芯片验证失败，请重新读取芯片";
        if (System.currentTimeMillis() - rand.get("time").getAsLong() > RAND_MILLIS) return "芯片验证已超时，请重新读取芯片";
        if (!Endpoints.string(rand, "rand").equalsIgnoreCase(call.param("rand"))) return "芯片验证失败，请重新读取芯片";
        return null;
    }

    /** The chip's record if the chip (chip_id) or the code it carries (qrcode) is already a work's code, else null. */
    static JsonObject boundChip(Store store, String chipId, String qrcode) {
        synchronized (store.chips) {
            for (JsonObject chip : store.chips) {
                boolean same = chipId.equals(Endpoints.string(chip, "chip_id")) || qrcode.equals(Endpoints.string(chip, "qrcode"));
                if (same && !Endpoints.string(chip, "code_id").isEmpty()) return chip;
            }
        }
        synchronized (store.codes) {
            for (JsonObject code : store.codes) {
                boolean same = chipId.equals(Endpoints.string(code, "chip_id")) || qrcode.equals(Endpoints.string(code, "qrcode"));
                if (same && WorksEndpoints.issued(code)) return code;
            }
        }
        return null;
    }

    /** Code 0 when the chip answered the challenge and carries no code yet. */
    static Answer checkChip(ApiCall call) {
        String problem = randProblem(call);
        if (problem != null) return Answer.fail(Endpoints.CODE_FAILED, problem);
        if (boundChip(call.store, call.param("chip_id"), call.param("qrcode")) != null) {
            return Answer.fail(CODE_CHIP_HAS_CODE, "该芯片已有码，请换一枚芯片");
        }
        return Answer.ok("芯片可用", null);
    }

    /**
     * Makes the chip's code (qrcode) the code of print_number of the work ysp_edition_id, with the
     * chip (chip_id, ver_info) on record; answers the new code as a one-row code record list.
     */
    static Answer setSysStages(ApiCall call) {
        JsonObject work = WorksEndpoints.ownWork(call, call.param("ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "作品不存在");
        String chipId = call.param("chip_id"), qrcode = call.param("qrcode");
        if (chipId.isEmpty() || qrcode.isEmpty()) return Answer.fail(Endpoints.CODE_FAILED, "未读到芯片信息");
        Answer check = checkChip(call);
        if (check.code != 0) return check;
        String reason = WorksEndpoints.printNumberProblem(call.store, work, call.param("print_number"));
        if (reason != null) return Answer.fail(Endpoints.CODE_FAILED, reason);
        call.store.chipRands.remove(call.param("token"));
        int printNumber = Integer.parseInt(call.param("print_number").trim());
        JsonObject code = WorksEndpoints.issueCode(call.store, Endpoints.string(work, "id"), printNumber, qrcode, chipId, call.param("ver_info"));
        JsonObject chip = new JsonObject();
        chip.addProperty("chip_id", chipId);
        chip.addProperty("qrcode", qrcode);
        chip.addProperty("ver_info", call.param("ver_info"));
        chip.addProperty("code_id", Endpoints.string(code, "id"));
        chip.addProperty("ysp_edition_id", Endpoints.string(work, "id"));
        chip.addProperty("print_number", printNumber);
        call.store.chips.add(chip);
        ApiServer.log("  chip " + chipId + " now carries code " + qrcode + " (work " + Endpoints.string(work, "id") + ", print number " + printNumber + ")");
        JsonArray list = new JsonArray();
        list.add(WorksEndpoints.record(call.store, code));
        JsonObject data = new JsonObject();
        data.addProperty("total", 1);
        data.addProperty("page", 1);
        data.add("list", list);
        return Answer.ok("发码成功", data);
    }
}
