package app.presenter.account;

import com.dratavel.galleren.net.model.SimpleResponse;

import h.q.b.u.a_2;

/**
 * Its getType() is the parse target passed to postRequest in submitFeedback.
 */
public final class FeedbackResponseType extends a_2<SimpleResponse> {
}
