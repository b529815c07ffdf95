/*
 * Binds one property row per item: a label "name:", then a read-only value if the item's value is
 * non-blank, or an edit box if it is blank or null. Text typed into an edit box arrives through an
 * RxBinding text-change stream and is stored in inputValues under the item's id. The host reads
 * the typed values back by id, and the last write for each id wins.
 */
package com.dratavel.galleren.ui.adapter;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.AdditionListBean;

import app.net.rx.RxSchedulers;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import kotlin.text.StringsKt;

public final class AdditionAdapter extends BaseQuickAdapter<AdditionListBean, BaseViewHolder> {

    /**
     * Points at the edit box of the row bound most recently; each bind overwrites it.
     */
    public EditText additionEditText;

    public final SparseArray<String> getInputValues() {
        return inputValues;
    }

    /**
     * Keyed by item id and filled only from text-change events.
     */
    public SparseArray<String> inputValues = new SparseArray<>();

    public AdditionAdapter() {
        super(R.layout.item_addition);
    }

    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder helper, final AdditionListBean item) {
        String propValue = item != null ? item.getPropValue() : null;
        // setGone shows the view when its flag is true, so a non-blank value shows the text view
        // and a blank or null value shows the edit box instead.
        helper.setGone(R.id.tvAdditionValue, !(propValue == null || StringsKt.isBlank(propValue)));
        helper.setGone(R.id.editAddition, propValue == null || StringsKt.isBlank(propValue));
        helper.setText(R.id.tvAdditionTitle, (item != null ? item.getPropName() : null) + ':')
                .setText(R.id.tvAdditionValue, item != null ? item.getPropValue() : null);
        TextView valueText = helper.getView(R.id.tvAdditionValue);
        if (valueText != null){
            valueText.setSelected(true);
        }
        additionEditText = helper.getView(R.id.editAddition);
        // Each bind adds a new text-change subscription, so this holder is kept out of recycling;
        // a reused edit box would otherwise write into more than one item's id.
        helper.setIsRecyclable(false);
        if (additionEditText != null) {
            // RxBinding's textChanges emits the current text as soon as it is subscribed, so each
            // bind stores the box's present text right away, even before any typing.
            Observable<CharSequence> charSequenceObservable = RxTextView.textChanges(additionEditText);
            if (charSequenceObservable != null) {
                Observable<CharSequence> bind = charSequenceObservable.compose(RxSchedulers.bindView(additionEditText));
                if (bind != null) {
                    bind.subscribe(new Consumer<CharSequence>() {
                        @Override
                        public final void accept(CharSequence value) {
                            // a missing id fails with a NullPointerException on unboxing
                            inputValues.put(item != null ? item.getId() : null, value.toString());
                        }
                    });
                }
            }
        }
    }

}
