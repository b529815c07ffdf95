/*
 * Turns edits of a text field into a stream: the two earlier callbacks do nothing, and
 * afterTextChanged pushes the finished text to the subject.
 */
package app.common.core.listener;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.subjects.PublishSubject;

/**
 * Emits the text of the watched field into the subject after every change.
 */
public class SubjectTextWatcher implements TextWatcher {
    private final PublishSubject<String> subject;

    public SubjectTextWatcher(PublishSubject<String> subject) {
        this.subject = subject;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // toString takes a copy of the text, since the Editable itself keeps changing.
        subject.onNext(s.toString());
    }
}
