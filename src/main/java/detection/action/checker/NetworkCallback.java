/*
 * Receives the identity-check reply and completes the result map. A failure or an empty body adds
 * a system error, and any other body is stored as the raw "result" string. The map is posted to
 * the listener in every case.
 */
package detection.action.checker;

import android.text.TextUtils;

import net.rentarex.SilentCallback;
import app.util.Logger;

public class NetworkCallback extends SilentCallback {
    public final ActionChecker checker;

    public NetworkCallback(ActionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onFailure(String responseString) {
        Logger.logToFile("onFailed:" + responseString);
        checker.params.put("error", new ActionError(ActionError.ERROR_SYSTEM));
        checker.handler.postResult(checker.params);
    }

    @Override
    public void onSuccess(String responseString) {
        Logger.logToFile("onSuccess:" + responseString);
        if (TextUtils.isEmpty(responseString)) {
            checker.params.put("error", new ActionError(ActionError.ERROR_SYSTEM));
        } else {
            checker.params.put("result", responseString);
        }
        checker.handler.postResult(checker.params);
    }
}
