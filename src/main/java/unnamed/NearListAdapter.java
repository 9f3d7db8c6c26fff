/*
 * Binds nearby-list rows of PersonListInfo. Person rows (data type "0") show name, location,
 * signature, online dot and age badge. Ad rows ("1") show the title with the advertising string
 * and hide the person-only views. Every row, whatever its type, loads the cover picture and
 * registers the message icon as a click target. The context passed in supplies the advertising
 * string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.L;

import java.util.List;

public class NearListAdapter extends QuickAdapter {

    private List<PersonListInfo> persons;
    private Context context;
    public NearListAdapter(Context context,int layoutResId, List<PersonListInfo> data) {
        super(layoutResId, data);
        this.persons = data;
        this.context = context;
    }

    @Override
    protected void convert(QuickViewHolder viewHolder, Object personListInfo) {
        bindNearItem(viewHolder, (PersonListInfo) personListInfo);
    }

    protected void bindNearItem(QuickViewHolder viewHolder, PersonListInfo personListInfo) {

        viewHolder.getView(R.id.iv_head);
        L.v("Near", "数据" + personListInfo.toString());
        // A null or empty data type matches neither branch, so only the cover and the click target
        // are bound.
        if (!TextUtils.isEmpty(personListInfo.getDataType()) && personListInfo.getDataType().equals("0")) {

            viewHolder.setText(R.id.tv_user_name, personListInfo.getName());
            viewHolder.getView(R.id.img_nearby_message).setVisibility(View.VISIBLE);


                viewHolder.setGone(R.id.tv_user_city, true);

                viewHolder.setText(R.id.tv_user_city, personListInfo.getGeoDesc());

            // 判断是否签名
            if (personListInfo.getShortDesc() != null) {
                if (!TextUtils.isEmpty(personListInfo.getShortDesc()) && !personListInfo.getShortDesc().equals("")) {
                    viewHolder.setText(R.id.tv_content, personListInfo.getShortDesc());
                } else {
                    viewHolder.setText(R.id.tv_content, "TA比较懒，暂时没有签名");
                }
            } else {
                viewHolder.setText(R.id.tv_content, "TA比较懒，暂时没有签名");
            }

            // 是否显示在线
            viewHolder.setGone(R.id.tv_state, true);
            // appStatus 1 gives the green dot; any other value gives grey.
            viewHolder.getView(R.id.tv_state).setBackgroundResource(personListInfo.getAppStatus() == 1 ? R.drawable.shape_green_state : R.drawable.shape_grey_state);
            // 年龄大于0显示
            if (personListInfo.getAge() == 0) {
                viewHolder.setGone(R.id.tv_age, false);
            } else {
                viewHolder.setGone(R.id.tv_age,true);
                viewHolder.setText(R.id.tv_age,personListInfo.getAge() + "");
                viewHolder.getView(R.id.tv_age)
                        .setBackgroundResource(personListInfo.getSex() == 2 ? R.drawable.second_male_my : R.drawable.img_sixth_female);
            }

        } else if(!TextUtils.isEmpty(personListInfo.getDataType()) && personListInfo.getDataType().equals("1")){
            // Ad rows hide location, age, message icon and online dot so nothing from a person row
            // shows through.
            viewHolder.setText(R.id.tv_content,context.getString(R.string.advertising));
            viewHolder.setText(R.id.tv_user_name,personListInfo.getTitle());
            viewHolder.setGone(R.id.tv_user_city,false);
            viewHolder.getView(R.id.tv_age).setVisibility(View.GONE);
            viewHolder.getView(R.id.img_nearby_message).setVisibility(View.GONE);
            viewHolder.setGone(R.id.tv_state, false);

        }

        // Runs for every row after the type branch.
        ImageloaderUtil.load((ImageView) viewHolder.getView(R.id.img_user_icon), personListInfo.getCoverPic());

        viewHolder.addOnClickListener(R.id.img_nearby_message);

    }
}
