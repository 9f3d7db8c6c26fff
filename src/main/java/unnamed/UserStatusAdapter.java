/*
 * Binds user-status rows for person entries (data type "0"): trimmed name and short description,
 * cover, a translucent black strip with an online or offline label, and a status button colored by
 * appStatus. Rows of other data types are left unbound.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

public class UserStatusAdapter extends QuickAdapter {

    public UserStatusAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(QuickViewHolder viewHolder, Object personListInfo) {
        bindUserStatus(viewHolder, (PersonListInfo) personListInfo);
    }

    protected void bindUserStatus(QuickViewHolder viewHolder, PersonListInfo personListInfo) {
        // dataType, name and shortDesc must be non-null, since equals and trim are called on them
        // directly.
        if (personListInfo.getDataType().equals("0")) {
            viewHolder.setText(R.id.tv_name, personListInfo.getName().trim() + "");
            viewHolder.setText(R.id.tv_short_desc, personListInfo.getShortDesc().trim());
            ImageloaderUtil.load((ImageView) viewHolder.getView(R.id.img_head), personListInfo.getCoverPic());
            viewHolder.addOnClickListener(R.id.img_chat_voice);
            // Black from resources combined with an alpha factor of 0.4 through ColorAlphaUtil.
            viewHolder.getView(R.id.ll_user_status).setBackgroundColor(ColorAlphaUtil.withAlpha(ContextCompat.getColor(mContext, R.color.c_000000), 0.4f));
            ((TextView)viewHolder.getView(R.id.tv_user_status)).setText(personListInfo.getAppStatus() == 1 ? "在线" : "离线");
            // appStatus 1 means online for both the label and the button color; any other value
            // means offline.
            viewHolder.getView(R.id.button_user_status).setBackgroundColor(ContextCompat.getColor(mContext,personListInfo.getAppStatus() == 1 ? R.color.color_online : R.color.color_offline));

        }
    }
}
