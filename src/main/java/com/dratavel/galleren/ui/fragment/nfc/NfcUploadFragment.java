/*
 * Shows a static touch-to-upload screen. It inflates its layout, sets the toolbar title and closes
 * the hosting activity when the back area is tapped, with no presenter and no data loading.
 */
package com.dratavel.galleren.ui.fragment.nfc;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;

import app.base.BasePresenter;

public class NfcUploadFragment extends BaseFragment {

  public static NfcUploadFragment newInstance() {
    // The arguments bundle stays empty, so nothing is ever read back from fragment arguments.
    Bundle args = new Bundle();
    NfcUploadFragment fragment = new NfcUploadFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @BindView(R.id.back_btn_layout)
  public RelativeLayout backBtnLayout;
  @BindView(R.id.toolbar_contentTitle)
  public AppCompatTextView toolbarContentTitle;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_nfc_upload;
  }

  @Override
  public void initViews() {
    toolbarContentTitle.setText(R.string.nfc_touch_upload);
  }

  @Override
  public void initData() {

  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  @OnClick(R.id.back_btn_layout)
  public void onViewClicked() {
    // Finishes the whole activity instead of popping this fragment, so anything else shown in that
    // activity closes as well.
    activity.finish();
  }
}
