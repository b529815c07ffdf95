package app.rx

import android.view.View
import android.widget.EditText
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * View helpers of the transfer screens: text changes as strings, and throttled clicks (the
 * View.throttleClick extension beside this file).
 */
object RxUtils {

    fun textChanged(editText: EditText, block: (String) -> Unit): Disposable {
        return editText.textChanges()
            .map { it.toString() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { block(it) }
    }

    fun throttleClick(view: View, block: (View) -> Unit) {
        view.throttleClick(block)
    }
}
