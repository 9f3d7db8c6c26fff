/*
 * Shows another user's profile from a detail record cached in preferences, offers paid reveals of
 * that user's contact details, and shows a promotional banner. `onCreateView` must run first
 * because it stores `rootView`, which `initView` uses to look up every label. `initData` parses
 * the cached JSON into the `taDetail` field and passes it to `bindDetail`, which turns numeric
 * codes into labels. It then calls `loadBanners` to fetch banner images from the server. A tap on
 * a contact label goes to `checkVipAndOpen`, which checks the viewer's vip status: vip viewers get
 * a cost confirmation dialog and then a reveal request, and other viewers get an upsell dialog.
 */
package unnamed;

import java.util.HashMap;
import android.app.AlertDialog;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.BannerListInfo;
import com.sylavex.lib.bean.ContactInfo;
import com.sylavex.lib.bean.TaDetailInfo;
import com.sylavex.lib.dialogFragment.MessageDialogFragment;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.GlideImageLoader;
import com.sylavex.lib.util.ViewClickUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every network call passes this fragment's `hashCode()` as the request tag, so all requests from
 * one instance share a tag.
 */
public class UserDetailFragment extends BaseFragment {

    /**
     * Set in `onCreateView` and read by `initView`; it is null until the view has been inflated.
     */
    private View rootView;

    private TextView qqText;
    private TextView weixinText;
    private TextView phoneText;
    private TextView shortDescText;
    /**
     * Parsed from the cached JSON in `initData`; when it stays null, the click handler and both
     * dialogs do nothing.
     */
    private TaDetailInfo taDetail;
    private LinearLayout contactLayout;
    private Banner bannerView;
    /**
     * Kept as a field so the banner click handler can map a clicked position back to its entry;
     * the list positions match the image URL list built from it.
     */
    private ArrayList<BannerListInfo> bannerList;

    private TextView heightText;
    private TextView incomeText;
    private TextView marriageText;
    private TextView educationText;
    private TextView jobText;
    private TextView birthdayText;
    private TextView weightText;
    private TextView statureText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes the container only for layout parameters and does not attach, since the fragment
        // framework adds the returned view itself.
        rootView = inflater.inflate(R2.layout.fragment_sixth_user_detail_data, container, false);

        return rootView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Each lookup depends on `rootView` already being inflated; a missing id returns null and
        // fails later, when `bindDetail` or `setListener` uses that view.
        qqText = (TextView) rootView.findViewById(R2.id.tv_qq);
        weixinText = (TextView) rootView.findViewById(R2.id.tv_weixin);
        phoneText = (TextView) rootView.findViewById(R2.id.tv_phone);
        shortDescText = (TextView) rootView.findViewById(R2.id.tv_short_desc);
        bannerView = rootView.findViewById(R2.id.banner_home);

        //基本资料
        heightText = (TextView) rootView.findViewById(R2.id.tv_white_height);
        incomeText = (TextView) rootView.findViewById(R2.id.tv_white_income);
        marriageText = (TextView) rootView.findViewById(R2.id.tv_white_marriage);
        educationText = (TextView) rootView.findViewById(R2.id.tv_white_education);
        jobText = (TextView) rootView.findViewById(R2.id.tv_white_job);
        birthdayText =(TextView) rootView.findViewById(R2.id.tv_white_birthday);
        weightText = (TextView) rootView.findViewById(R2.id.tv_white_weight);
        statureText = (TextView) rootView.findViewById(R2.id.tv_white_stature);

        // Holds the whole contact block so `initData` can show or hide it as one unit.
        contactLayout = (LinearLayout) rootView.findViewById(R2.id.ll_contact);
    }

    @Override
    public void initData() {
        super.initData();
        //按 isPush 标记决定是否显示联系方式模块
        if (Boolean.valueOf(UserInfoManager.getIsPush())) {
            contactLayout.setVisibility(View.VISIBLE);
        } else {
            contactLayout.setVisibility(View.GONE);
        }

        // The profile is not fetched here: it is read from the "userDetailInfo" preference, which
        // must already hold the JSON for the user being viewed.
        String userDetailJson = PrefsUtil.getString("userDetailInfo");
        if (!userDetailJson.equals("")) taDetail = GsonFactory.fromJson(userDetailJson, TaDetailInfo.class);

        // With no cached profile, the labels keep their layout defaults and no banner request is
        // sent.
        if (taDetail == null) return;
        bindDetail(taDetail);
        loadBanners();
    }

    private void bindDetail(TaDetailInfo taDetail) {

        // A null signature leaves the label unchanged, while an empty one shows a placeholder
        // text.
        if(taDetail.getShortDesc() != null) {
            if (TextUtils.isEmpty(taDetail.getShortDesc()) || taDetail.getShortDesc().equals("")) {
                shortDescText.setText("TA很懒，暂无个性签名");
            } else {
                shortDescText.setText(taDetail.getShortDesc());
            }
        }

        //基本资料
        heightText.setText(taDetail.getHeight() == 0 ? "身高： 保密" : "身高： " + taDetail.getHeight() + "cm");
        birthdayText.setText("生日： " +taDetail.getBirthday());
        // Height and weight use the same rule: zero means undisclosed, anything else is shown with
        // a unit, e.g. weight 55 gives "体重： 55kg". The birthday is shown as received, with no such
        // check.
        weightText.setText(taDetail.getWeight() == 0 ? "体重： 保密" : "体重： " + taDetail.getWeight() + "kg");

        //学历
        String temp = taDetail.getEducation() + "";
        if (!TextUtils.isEmpty(temp)){
            // Codes 1 to 4 map to education levels; 0 and any unknown code both show the
            // undisclosed label.
            switch (taDetail.getEducation()) {
                case 0: educationText.setText("学历： 保密"); break;
                case 1: educationText.setText("学历： 高中"); break;
                case 2: educationText.setText("学历： 专科"); break;
                case 3: educationText.setText("学历： 本科"); break;
                case 4: educationText.setText("学历： 硕士"); break;
                default: educationText.setText("学历： 保密"); break;
            }
        }

        //男性职业
        if (taDetail.getSex() == 1) {
            // Job codes depend on sex. For sex 1 they run from 20 to 36, so job 23 shows the
            // company staff label, while job 3 falls to the default, undisclosed.
            switch (taDetail.getJob()) {
                case 20: jobText.setText("职业： 保密"); break;
                case 21: jobText.setText("职业： 私营业主"); break;
                case 22: jobText.setText("职业： 自由职业者"); break;
                case 23: jobText.setText("职业： 公司职员"); break;
                case 24: jobText.setText("职业： 在校学生"); break;
                case 25: jobText.setText("职业： 影视媒体"); break;
                case 26: jobText.setText("职业： 医生"); break;
                case 27: jobText.setText("职业： 护士"); break;
                case 28: jobText.setText("职业： 教师"); break;
                case 29: jobText.setText("职业： 模特"); break;
                case 30: jobText.setText("职业： 保姆"); break;
                case 31: jobText.setText("职业： 销售"); break;
                case 32: jobText.setText("职业： 空姐"); break;
                case 33: jobText.setText("职业： 服务员"); break;
                case 34: jobText.setText("职业： 公务员"); break;
                case 35: jobText.setText("职业： 人事/财务/行政"); break;
                case 36: jobText.setText("职业： 其他"); break;
                default:  jobText.setText("职业： 保密"); break;
            }
        }

        //女性职业
        if (taDetail.getSex() == 2) {
            // For sex 2 the job codes run from 0 to 13, e.g. job 3 shows the company staff label.
            // A sex value other than 1 or 2 leaves `jobText` unchanged.
            switch (taDetail.getJob()) {
                case 0: jobText.setText("职业： 保密"); break;
                case 1: jobText.setText("职业： 私营业主"); break;
                case 2: jobText.setText("职业： 自由职业者"); break;
                case 3: jobText.setText("职业： 公司职员"); break;
                case 4: jobText.setText("职业： 在校学生"); break;
                case 5: jobText.setText("职业： 人力资源"); break;
                case 6: jobText.setText("职业： 销售运营"); break;
                case 7: jobText.setText("职业： 娱乐传媒"); break;
                case 8: jobText.setText("职业： 教育培训"); break;
                case 9: jobText.setText("职业： 医疗健康"); break;
                case 10: jobText.setText("职业： 生产制造"); break;
                case 11: jobText.setText("职业： 产品设计"); break;
                case 12: jobText.setText("职业： 电子商务"); break;
                case 13: jobText.setText("职业： 其他"); break;
                default: jobText.setText("职业： 保密"); break;
            }
        }

        //身材
        temp = taDetail.getStature() + "";
        if (!TextUtils.isEmpty(temp)){
            // Stature codes are not contiguous: 11 to 14, 21 to 22 and 33 to 34 each map to a body
            // type, and 14 and 34 share a label. Every other value shows undisclosed.
            switch (taDetail.getStature()) {
                case 0: statureText.setText("身材： 保密"); break;
                case 11: statureText.setText("身材： 丰满型"); break;
                case 12: statureText.setText("身材： 高挑型"); break;
                case 13: statureText.setText("身材： 小巧型"); break;
                case 14: statureText.setText("身材： 微胖型"); break;
                case 21: statureText.setText("身材： 肌肉型"); break;
                case 22: statureText.setText("身材： 精干型"); break;
                case 33: statureText.setText("身材： 偏瘦型"); break;
                case 34: statureText.setText("身材： 微胖型"); break;
                default: statureText.setText("身材： 保密"); break;
            }
        }

        //收入判断
        switch (taDetail.getIncome()) {
            // Income codes are bands, e.g. 3 shows the 4000 to 6000 range and 6 shows over 10000;
            // any code above 6 shows undisclosed.
            case 0: incomeText.setText("收入： 保密"); break;
            case 1: incomeText.setText("收入： 2000元以下"); break;
            case 2: incomeText.setText("收入： 2000至4000"); break;
            case 3: incomeText.setText("收入： 4000至6000"); break;
            case 4: incomeText.setText("收入： 6000至8000"); break;
            case 5: incomeText.setText("收入： 8000至10000"); break;
            case 6: incomeText.setText("收入： 10000以上"); break;
            default: incomeText.setText("收入： 保密"); break;
        }

        //婚姻状态判断
        switch (taDetail.getMarriage()) {
            // Codes 1 to 3 map to single, married and divorced; any other value shows undisclosed.
            case 0: marriageText.setText("婚姻状态： 保密"); break;
            case 1: marriageText.setText("婚姻状态： 未婚"); break;
            case 2: marriageText.setText("婚姻状态： 已婚"); break;
            case 3: marriageText.setText("婚姻状态： 离异"); break;
            default: marriageText.setText("婚姻状态： 保密"); break;
        }

        // When contact info is not hidden, qq and weixin are shown directly and made
        // non-clickable, so tapping them cannot start a paid reveal. When it is hidden, they stay
        // clickable and the labels keep their layout text until `requestContact` fills them in.
        if (!taDetail.isHiddenContactInfo()) {
            qqText.setClickable(false);
            weixinText.setClickable(false);
            if (taDetail.getQq().equals("")) {
                qqText.setText("暂无信息");
            } else {
                qqText.setText(taDetail.getQq());
            }
            if (taDetail.getWeixin().equals("")) {
                weixinText.setText("暂无信息");
            } else {
                weixinText.setText(taDetail.getWeixin());
            }
        } else {
            qqText.setClickable(true);
            weixinText.setClickable(true);
        }

        // The phone follows the same rule independently, using its own hidden flag, so contacts
        // and phone can differ in visibility.
        if (!taDetail.isHiddenPhoneInfo()) {
            phoneText.setClickable(false);
            if (taDetail.getPhone().equals("")) {
                phoneText.setText("暂无信息");

            } else {
                phoneText.setText(taDetail.getPhone());
            }
        } else {
            phoneText.setClickable(true);
        }
    }

    /**
     * 请求banner数据
     */
    public void loadBanners() {
        Map map = new HashMap<>();
        // The "taDetail" scene value asks the server for the banners meant for this profile
        // screen.
        map.put("scene","taDetail");
        OkGoUtils.doStringPostRequest(getBaseActivity(), map, "/v1/banner/getBannerList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The result is parsed as a list of `BannerListInfo`. A null or empty list hides
                // the banner view rather than showing an empty one.
                bannerList = DataUtil.jsonToArrayList(
                        result, BannerListInfo.class);
                if (bannerList != null && bannerList.size() != 0) {
                    // Only the cover image URLs go to the banner, in list order, so a clicked
                    // position indexes straight back into `bannerList`.
                    List<String> mList = new ArrayList<String>();
                    for (BannerListInfo banner : bannerList) {
                        mList.add(banner.getCoverPic());
                    }

                    bannerView.setVisibility(View.VISIBLE);
                    initBanner(mList);
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            }

            // On failure nothing changes, so the banner view keeps whatever visibility the layout
            // gave it.
            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    /**
     * 广告页
     */

    private void initBanner(List<String> listUrl) {

        bannerView.a(new GlideImageLoader());
        bannerView.a(listUrl);
        bannerView.a(5000);
        bannerView.a(new cax() {
            @Override
            public void OnBannerClick(int position) {
                // `position` refers to the list passed to the banner, which was built from
                // `bannerList` in the same order, so the entry matches the image that was clicked.
                BannerListInfo info = bannerList.get(position);
                // Banners with no URL are display only, and a click on them does nothing.
                if (TextUtils.isEmpty(info.getUrl())){
                    return;
                }

                // Open type 0 loads the URL inside the app's `WebViewActivity`, passing title and
                // url as extras. Any other open type hands the URL to the system as a VIEW intent.
                if (info.getOpenType() == 0) {
                    Bundle data = new Bundle();
                    data.putString("title", info.getTitle());
                    data.putString("url", info.getUrl());
                    Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
                    // The intent is started only if some installed activity can handle it, so a
                    // URL nothing can open is silently ignored instead of throwing
                    // `ActivityNotFoundException`.
                    if(intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }
        });
        bannerView.a();
    }

    @Override
    public void setListener() {
        super.setListener();
        // The fragment itself handles clicks for all three contact labels; `onClick` tells them
        // apart by view id.
        qqText.setOnClickListener(this);
        weixinText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are dropped by `ViewClickUtil.singleClick`, so that one burst of taps does
        // not start several account checks and dialogs.
        if (!ViewClickUtil.singleClick()) {
            return;
        }

        if (taDetail == null) {
            return;
        }
        int i = v.getId();
        if (i == R2.id.tv_qq) {
            // The qq and weixin reveals start only if the cached profile has a non-blank value
            // after trimming; otherwise a toast says this contact is missing. `getQq` and
            // `getWeixin` must be non-null here.
            if (taDetail != null && !TextUtils.isEmpty(taDetail.getQq().trim())) {
                checkVipAndOpen(taDetail.getYunxinAccid(), "qq");
            } else {
                ToastUtil.show("暂无此联系方式");
            }

        } else if (i == R2.id.tv_weixin) {
            if (taDetail != null && !TextUtils.isEmpty(taDetail.getWeixin().trim())) {
                checkVipAndOpen(taDetail.getYunxinAccid(), "weixin");
            } else {
                ToastUtil.show("暂无此联系方式");
            }

        } else if (i == R2.id.tv_phone) {
            // The phone tap skips the blank check and always goes to the vip check; an empty
            // result is handled later in `requestPhone`.
            checkVipAndOpen(taDetail.getYunxinAccid(), "phone");

        }
    }


    /**
     * 手机
     */
    private void showPhoneDialog(final String text) {
        if (taDetail == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");

        // The message shows the phone reveal cost from the cached profile, e.g. a cost of 10 gives
        // "查看手机号需要10钻石".
        builder.setMessage("查看" + text + "需要"+ taDetail.getViewPhoneInfoCost()  +  "钻石");
        // The cancel listener is empty; the button still closes the dialog, which is the default
        // for `AlertDialog` buttons, and sends no request.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only confirming sends the paid reveal request, so closing the dialog in any
                // other way costs nothing.
                requestPhone();
            }
        });

        AlertDialog dialog = builder.create();
        // Touching outside does not dismiss the dialog, so the user has to choose cancel or
        // confirm.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 手 机
     *
     */
    private void requestPhone() {
        Map map = new HashMap();
        // The server identifies the profile by the cached id, sent as a string.
        map.put("id", "" + taDetail.getId());
        OkGoUtils.doStringPostRequest(getActivity(), map, "/v1/ta/viewPhoneInfo",
                hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // The response must be a JSON object with a "phone" key. A missing key
                            // throws `JSONException`, which shows the same no-phone toast as an
                            // empty value.
                            String phone = jo.getString("phone");
                            if (TextUtils.isEmpty(phone)) {
                                ToastUtil.show("暂无手机号");
                            } else {
                                // Once revealed, the number replaces the label and the label stops
                                // being clickable, so it cannot be bought twice from this view.
                                phoneText.setClickable(false);
                                phoneText.setText(phone);
                            }
                        } catch (JSONException e) {
                            ToastUtil.show("暂无手机号");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {

                    }
                });
    }

    /**
     * 查看联系方式需消耗钻石的确认弹窗
     */
    private void showContactDialog(final String text) {
        if (taDetail == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");

        // The contact reveal uses its own cost field, separate from the phone cost, e.g. a cost of
        // 5 shows as 5 diamonds.
        builder.setMessage("查看" + text + "需要" + taDetail.getViewContactInfoCost() + "钻石");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming reveals qq and weixin together with a single request.
                requestContact(text);
            }
        });
        // `builder.show()` creates and shows the dialog in one step; unlike the phone dialog, it
        // keeps the default outside-touch behaviour.
        builder.show();
    }

    private void requestContact(final String text) {
        String income = taDetail.getIncome() + "";
        if (TextUtils.isEmpty(income)) return;
        Map map = new HashMap();
        // Like the phone reveal, this request sends only the profile id.
        map.put("id", "" + taDetail.getId());
        OkGoUtils.doStringPostRequest(getActivity(), map, "/v1/ta/viewContactInfo",
                hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is parsed into `ContactInfo`, and its qq and weixin must be
                        // non-null for the checks below.
                        ContactInfo contact = GsonFactory.fromJson(result, ContactInfo.class);
                        // Each field either shows the returned value or a no-info placeholder, and
                        // the label becomes non-clickable in both cases, so a reveal is never
                        // offered again from this view.
                        if (contact.getQq().equals("")) {
                            qqText.setClickable(false);
                            qqText.setText("暂无信息");
                        } else {
                            qqText.setText(contact.getQq());
                            qqText.setClickable(false);
                        }

                        if (contact.getWeixin().equals("")) {
                            weixinText.setClickable(false);
                            weixinText.setText("暂无信息");
                        } else {
                            weixinText.setText(contact.getWeixin());
                            weixinText.setClickable(false);
                        }

                        // An empty qq in the response brings a toast saying the contact is
                        // unavailable and 0 diamonds were spent; the weixin value does not affect
                        // this toast.
                        if (TextUtils.isEmpty(contact.getQq())) {
                            ToastUtil.show("暂无此联系方式，消耗0钻石");
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {

                    }
                });
    }

    /**
     * 查询账号详情，按vip状态弹出查看弹窗或开通提示
     */
    private void checkVipAndOpen(final String yunxinAccid, final String type) {
        Map map = new HashMap();
        // The vip check is keyed by the profile's `yunxinAccid`, taken from the cached detail.
        map.put("yunxinAccid", yunxinAccid);
        OkGoUtils.doStringPostRequest(getActivity(), map, "/v2/account/detail", hashCode(),
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        AccountDetailInfo accountInfo = GsonFactory.fromJson(result, AccountDetailInfo.class);
                        // Only `isVip == 1` counts as vip. The qq and weixin types open the same
                        // combined contact dialog, and any other type, here only "phone", opens
                        // the phone dialog.
                        if (accountInfo.getIsVip() == 1) {
                            if (type.equals("qq")) showContactDialog("qq和微信联系方式");
                            else if (type.equals("weixin")) showContactDialog("qq和微信联系方式");
                            else showPhoneDialog("手机号");
                        } else {
                            // Non-vip users get an upsell whose form depends on the intercept
                            // popup type: type 1 opens the payment dialog, and any other value
                            // opens a message dialog.
                            if (UserInfoManager.getInterceptPopupType() == 1) {
                                NewPayWayDialogFragment memberPopDialogFragment = new NewPayWayDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("chatRightRedirect", "1");

                                // The payment dialog receives a redirect flag and banner index 1
                                // as arguments, which it reads when it opens.
                                bundle.putInt("bannerIndex", 1);
                                memberPopDialogFragment.setArguments(bundle);

                                memberPopDialogFragment.show(getActivity().getFragmentManager(), "");
                            } else {
                                MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                                Bundle bundle = new Bundle();
                                // The message dialog receives a text saying only vip users can
                                // view contact details, plus a redirect flag.
                                bundle.putString("voiceChatRightMsg", "只有vip用户才能查看美女的联系方式哦~");
                                bundle.putString("voiceChatRightRedirect", "1");
                                messageDialogFragment.setArguments(bundle);
                                messageDialogFragment.show(getActivity().getFragmentManager(), "");
                            }
                        }
                    }

                    // Failures are ignored, so a failed account check shows neither a dialog nor
                    // an upsell.
                    @Override
                    public void onFail(String code, String message) {
                    }
                });
    }
}
