package app.common.core.listener;

import cn.refactor.library.SmoothCheckBox;

import io.reactivex.subjects.PublishSubject;

/**
 * Emits the checked state of the watched box into the subject after every change.
 */
public class SubjectCheckedChangeListener implements SmoothCheckBox.OnCheckedChangeListener {
    private final PublishSubject<Boolean> subject;

    public SubjectCheckedChangeListener(PublishSubject<Boolean> subject) {
        this.subject = subject;
    }

    @Override
    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
        subject.onNext(isChecked);
    }
}
