/*
 * Tip bubble placed relative to a highlighted view. After its layout is inflated, it hides the
 * title, dismiss and position views, caps the content width and fills in the text from the owning
 * fragment's strings.
 */
package app.qrcode.presenter;

import android.view.View;
import android.widget.TextView;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.MyRxFragment;

import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.ScreenUtils;

public final class GuideTipItem extends RelativeGuide {

    /**
     * Supplies the tip text through getString in onLayoutInflated.
     */
    public final MyRxFragment fragment;

    public GuideTipItem(MyRxFragment fragment, int layoutRes, int gravity, int offset) {
        super(layoutRes, gravity, offset);
        this.fragment = fragment;
    }

    // 隐藏标题、关闭按钮和位置，设置提示文字
    @Override
    public void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        // findViewById returns null for a missing id, so the layout given to the constructor must
        // contain all five ids looked up here.
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.GONE);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvNext = view.findViewById(R.id.tv_next);
        TextView tvDiss = view.findViewById(R.id.iv_dismiss);
        tvDiss.setVisibility(View.GONE);
        // The max width is three quarters of the screen width, using integer math, e.g. 1080 gives
        // 810.
        tvContent.setMaxWidth(ScreenUtils.getScreenWidth() * 3 / 4);
        TextView tvPosition = view.findViewById(R.id.tv_position);
        tvPosition.setVisibility(View.GONE);
        tvContent.setText(fragment.getString(R.string.guide_press));
        tvNext.setText(R.string.guide_finish);
    }
}
