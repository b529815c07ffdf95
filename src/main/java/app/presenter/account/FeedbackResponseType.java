/*
 * Named TypeToken that lets submitFeedback pass SimpleResponse as its parse type.
 */
package app.presenter.account;

import com.dratavel.galleren.net.model.SimpleResponse;

import com.google.gson.reflect.TypeToken;

public final class FeedbackResponseType extends TypeToken<SimpleResponse> {
}
