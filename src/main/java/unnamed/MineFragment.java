/*
 * Drives the user's own profile tab: it fetches the profile whenever the fragment resumes or is
 * unhidden, fills the header, counters and badges from it, and sends taps on the menu rows to
 * other screens or permission prompts. Fields keep the last fetched UserInfo and the counter
 * values recorded when each list was last opened, so the small tags mark only growth since then.
 * Avatar and verification-video paths arrive as EventBus events. Each upload asks the server for
 * signing data, uploads the file with it, then reports the stored path back while a progress
 * dialog is shown.
 */
package unnamed;

import java.util.HashMap;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.BindingPhoneActivity;
import com.sylavex.lib.activity.FusionReplyActivity;
import com.sylavex.lib.activity.MyAlbumActivity;
import com.sylavex.lib.activity.MyDateListActivity;
import com.sylavex.lib.activity.PersonInforActivity;
import com.sylavex.lib.activity.RealCertigicationActivity;
import com.sylavex.lib.activity.RelatedUserActivity;
import com.sylavex.lib.activity.SettingActivity;
import com.sylavex.lib.activity.UploadShortVideoActivity;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.activity.WithdrawalActivity;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.BannerListInfo;
import com.sylavex.lib.bean.ImgHeadBean;
import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.bean.UserInfo;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.dialogFragment.MessageDialogFragment;
import com.sylavex.lib.event.SendImgPathEvent;
import com.sylavex.lib.event.SendVideoPathEvent;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.FileUtil;
import com.sylavex.lib.util.GlideImageLoader;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.util.ViewClickUtil;
import com.sylavex.lib.view.EasyAlertDialogHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every listener set in setListener is the fragment itself, so all taps arrive in onClick and are
 * told apart by comparing view references.
 */
public class MineFragment extends BaseFragment {

    /**
     * The one shared instance handed out by getInstance. Nothing in this class resets it, so the
     * same fragment object, with its cached profile and counters, is reused.
     */
    private static MineFragment instance = null;
    /**
     * Kept from onCreateView so that initView can look up every child by id. initView therefore
     * depends on onCreateView having run first.
     */
    private View rootView;
    private ImageView userIconView;
    private TextView userNameView;
    private TextView userIdView;
    private TextView diamondView;

    private TextView visitorsCountView;
    private TextView likeCountView;
    private TextView likeMeCountView;
    private TextView visitorsTagView;
    private TextView likeTagView;
    private TextView likeMeTagView;
    private LinearLayout anchorLayout;
    private LinearLayout goodsLayout;     //商品区域
    private ImageView vipTagView;
    private ImageView editorView;
    /**
     * Recreated by uploadImage and uploadVideo. Each callback chain dismisses whatever dialog this
     * field holds when that chain ends.
     */
    private MyProgressDialog progressDialog;

    private LinearLayout visitorsLayout;
    private LinearLayout likeLayout;
    private LinearLayout likeMeLayout;
    private RelativeLayout buyVipLayout;
    private RelativeLayout buyDiamondLayout;
    private RelativeLayout bindPhoneLayout;
    private RelativeLayout albumLayout;
    private RelativeLayout settingLayout;
    private LinearLayout anchorSettingLayout;
    private RelativeLayout faceAttestationLayout;
    private RelativeLayout fateHelperLayout;
    private RelativeLayout releaseDynamicLayout;

    private RelativeLayout myDateLayout;    //我的约会
    private RelativeLayout myLikeLayout;    //我的关注
    private RelativeLayout callServiceLayout;   //联系客服

    private RelativeLayout myAnchorLayout;      //我是主播
    private RelativeLayout walletLayout;           //我的钱包
    private RelativeLayout unionCooperationLayout;     //公会合作

    private Banner  bannerView;
    /**
     * Filled by the last successful loadBanners call. The banner click handler indexes it by
     * position, so it must stay in the same order as the image URL list given to the banner.
     */
    private ArrayList<BannerListInfo> bannerList;

    /**
     * These three values are recorded when the matching list screen is opened, and updateUserInfo
     * shows a tag only when the fresh count exceeds them. Because they start at 0, any positive
     * count shows its tag until that list is opened once.
     */
    private int lastVisitorsCount = 0;
    private int lastLikeCount = 0;
    private int lastLikeMeCount = 0;

    /**
     * The last profile from /v1/user/baseInfo. It stays null until the first reply arrives, and
     * onClick ignores every tap while it is null.
     */
    private UserInfo userInfo;
    /**
     * Only the value 2 allows updateUserInfo to open the phone-binding screen. The value is read
     * when the reply arrives, not when the request is sent.
     */
    private int resumeState = 1;        //1是第一次打开，2是再次点进来

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribes to the image and video path events handled near the end of the class.
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_sixth_mine, container, false);
        return rootView;
    }

    /**
     * Creates the shared fragment on the first call only. Later calls return that same object.
     */
    public static MineFragment getInstance() {
        if (instance == null)
            instance = new MineFragment();
        return instance;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Each lookup is cast to a concrete widget type, so each id must exist in
        // fragment_sixth_mine with that type. A missing id yields null, and the matching
        // setOnClickListener call in setListener would then throw.
        userIconView = (ImageView) rootView.findViewById(R.id.img_user_icon);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        userIdView = (TextView) rootView.findViewById(R.id.tv_user_id);
        diamondView = (TextView) rootView.findViewById(R.id.tv_user_diamond);
        visitorsCountView = (TextView) rootView.findViewById(R.id.tv_my_visitors);
        likeCountView = (TextView) rootView.findViewById(R.id.tv_my_like);
        likeMeCountView = (TextView) rootView.findViewById(R.id.tv_like_me);
        visitorsTagView = (TextView) rootView.findViewById(R.id.tv_my_visitors_tag);
        likeTagView = (TextView) rootView.findViewById(R.id.tv_my_like_tag);
        likeMeTagView = (TextView) rootView.findViewById(R.id.tv_like_me_tag);
        anchorLayout = (LinearLayout) rootView.findViewById(R.id.ll_anchor);
        goodsLayout = (LinearLayout)rootView.findViewById(R.id.ll_goods);            //商品区域
        vipTagView = (ImageView) rootView.findViewById(R.id.img_vip_tag);
        editorView = (ImageView) rootView.findViewById(R.id.img_editor);
        visitorsLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_visitors);
        likeLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_like);
        likeMeLayout = (LinearLayout) rootView.findViewById(R.id.ll_like_me);
        buyVipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buy_vip);
        buyDiamondLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buy_diamond);
        walletLayout = (RelativeLayout)rootView.findViewById(R.id.rl_my_wallet);           //我的钱包
        unionCooperationLayout = (RelativeLayout)rootView.findViewById(R.id.rl_union_cooperation);     //公会合作
        myAnchorLayout = (RelativeLayout)rootView.findViewById(R.id.rl_my_anchor);       //我是主播
        bindPhoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bind_phone);
        albumLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_album);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_system_setting);
        anchorSettingLayout = (LinearLayout)rootView.findViewById(R.id.ll_six_anchor_setting);       //主播设置
        faceAttestationLayout = (RelativeLayout)rootView.findViewById(R.id.rl_face_attestation);     //真人认证
        fateHelperLayout = (RelativeLayout)rootView.findViewById(R.id.rl_fate_helper);       //缘分助手
        releaseDynamicLayout = (RelativeLayout)rootView.findViewById(R.id.rl_release_dynamic);       //发布动态
        myDateLayout = (RelativeLayout)rootView.findViewById(R.id.rl_my_date);    //我的约会
        myLikeLayout = (RelativeLayout)rootView.findViewById(R.id.rl_my_like);    //我的关注
        callServiceLayout = (RelativeLayout)rootView.findViewById(R.id.rl_call_service);    //联系客服
        bannerView = (Banner)rootView.findViewById(R.id.banner_home);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers a refresh; hiding does nothing. Setting 2 here is
        // what permits the bind-phone redirect once the reply comes back.
        if (!hidden) {
            //显示出来了
            resumeState = 2;
            loadUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resetting to 1 means a load started from resume never forces the bind-phone screen.
        // onResume and onHiddenChanged each start their own request, and each reply overwrites
        // userInfo.
        resumeState = 1;
        loadUserInfo();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Checked first so unregister runs only for a subscriber that is currently registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initData() {
        // Banners load once here. The profile loads from onResume and onHiddenChanged instead, so
        // it refreshes on every return to the tab.
        loadBanners();
    }

    @Override
    public void setListener() {
        editorView.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        visitorsLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        likeMeLayout.setOnClickListener(this);
        buyVipLayout.setOnClickListener(this);
        buyDiamondLayout.setOnClickListener(this);

        myAnchorLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        fateHelperLayout.setOnClickListener(this);
        faceAttestationLayout.setOnClickListener(this);
        releaseDynamicLayout.setOnClickListener(this);
        myDateLayout.setOnClickListener(this);
        myLikeLayout.setOnClickListener(this);
        callServiceLayout.setOnClickListener(this);

        walletLayout.setOnClickListener(this);
        unionCooperationLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // When ViewClickUtil.singleClick returns false, the tap is dropped before any branch runs.
        if (!ViewClickUtil.singleClick()) return;

        // No row responds until the first profile reply has set userInfo. The null checks inside
        // later branches repeat this same test.
        if (userInfo == null) return;

        if (view == userIconView) {
            // Storage and camera are requested together. onGranted opens the picker, while
            // onDenied explains why and offers the app settings page.
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            // The picker allows a single gallery image (camera off, no GIF), with
                            // free-style crop at a 1:1 starting ratio and compression. forResult
                            // hands the pick to the host activity under request code 102; the
                            // avatar upload in this class starts from onReceiveImgPathEvent.
                            MediaPicker.create(getBaseActivity())
                                    .chooseMode(MediaType.ofImage())
                                    .theme(R.style.picture_default_style)
                                    .maxSelectNum(1)
                                    .isCompress(true)
                                    .isCamera(false)
                                    .isGif(false)
                                    .withAspectRatio(1, 1)
                                    .previewEggs(false)
                                    .enableCrop(true)
                                    .freeStyleCrop(true)
                                    .showCropFrame(false)
                                    .showCropGrid(true)
                                    .rotateEnabled(true)
                                    .scaleEnabled(true)
                                    .forResult(102);
                        }

                        @Override
                        public void onDenied() {
                            // Cancel does nothing. OK opens the system app-details page so the
                            // permissions can be granted by hand, and nothing retries the pick
                            // afterward.
                            EasyAlertDialogHelper.createOkCancelDiolag(getBaseActivity(), "提示", "App需要访问相机和存储权限才能正常使用",
                                    "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                        @Override
                                        public void doCancelAction() {
                                        }
                                        @Override
                                        public void doOkAction() {
                                            PermissionUtils.launchAppDetailsSettings();
                                        }
                                    }).show();
                        }
                    }).request();

        } else if (view == editorView) {
            //编辑个人信息
            getBaseActivity().toActivity(PersonInforActivity.class, null);
        }else if(view == walletLayout){
            //我的钱包
            if (UserInfoManager.getUserSex() == 2) {
                ToastUtil.show("只有女用户才可以使用该功能哟！");
            } else {
                getBaseActivity().toActivity(WithdrawalActivity.class, null);
            }

        }else if(view == callServiceLayout){
            //联系客服
            NimUIKit.startP2PSession(getBaseActivity(), UserInfoManager.getYunxinServiceAccid());

        }else if (view == visitorsLayout) {
            //我的访客
            Bundle bundle = new Bundle();
            // RelatedUserActivity shows one of several lists, picked by the type string (codes are
            // listed in the like-row branch). isVip is sent as text built from an int, so 1
            // becomes "1".
            bundle.putString("topTitle", "我的访客");
            bundle.putString("type", "4");
            bundle.putString("isVip", ""+userInfo.getIsVip());
            // Recording the current count before leaving clears the visitors tag on the next
            // refresh. Example: opening the list at 5 visitors stores 5; a later reply of 7 shows
            // the tag, while a reply of 5 hides it.
            lastVisitorsCount = userInfo.getViewedNum();
            getBaseActivity().toActivity(RelatedUserActivity.class, bundle);

        } else if(view == myLikeLayout){
            //我的关注
            Bundle bundle = new Bundle();
            bundle.putString("topTitle", "我的关注");
            // This row uses the same type code 1 as the like row below, so both open the same list
            // and both record lastLikeCount.
            bundle.putString("type", "1");
            bundle.putString("isVip", ""+userInfo.getIsVip());
            lastLikeCount = userInfo.getMyLikeNum();
            getBaseActivity().toActivity(RelatedUserActivity.class, bundle);

        }else if (view == likeLayout) {
            //我喜欢谁

            Bundle bundle = new Bundle();
            bundle.putString("topTitle", "我喜欢谁");
            bundle.putString("type", "1");          //共用一个活动,1=我喜欢的,2=喜欢我的,4=最近访客
            bundle.putString("isVip", ""+userInfo.getIsVip());
            lastLikeCount = userInfo.getMyLikeNum();
            getBaseActivity().toActivity(RelatedUserActivity.class, bundle);

        } else if (view == likeMeLayout) {
            //谁喜欢我
            Bundle bundle = new Bundle();
            bundle.putString("topTitle", "谁喜欢我");
            bundle.putString("type", "2");
            bundle.putString("isVip", ""+userInfo.getIsVip());
            // Stores the likes-me count so its tag shows again only when the count grows past this
            // value.
            lastLikeMeCount = userInfo.getLikeMeNum();
            getBaseActivity().toActivity(RelatedUserActivity.class, bundle);
        } else if (view == buyVipLayout) {
            //购买VIP

            ActivityUtil.startVIPActivity();

        } else if(view == myAnchorLayout){
            //主播认证
            if (UserInfoManager.getUserSex() == 2) {
                // There are two gates in order: the sex value from UserInfoManager, then the
                // anchor flag. Only a user who passes both reaches the web page at
                // ApiConfig.ANCHOR_APPLY_URL.
                ToastUtil.show("只有女用户才可以申请主播哟！");
            } else {
                if (UserInfoManager.getUserIsAnchor() == 1) {
                    ToastUtil.show("您已经是主播了哟！");
                } else {

                    Bundle bundle = new Bundle();
                    bundle.putString("url", ApiConfig.ANCHOR_APPLY_URL);
                    bundle.putString("title", "主播认证");
                    getBaseActivity().toActivity(WebViewActivity.class, bundle);
                }
            }

        }else if (view == buyDiamondLayout) {
            //购买钻石
            ActivityUtil.startDiamondActivity();
        } else if (view == bindPhoneLayout) {
            //绑定手机
            if (userInfo == null) return;
            // The phone flag is turned into text before comparing, so only an exact "0" opens
            // binding. Any other value shows the verified toast, including "null" from a null
            // boxed value.
            if ("0".equals("" + userInfo.getPhoneAuth())) {
                getBaseActivity().toActivity(BindingPhoneActivity.class, null);
            } else {
                ToastUtil.show("手机已认证");
            }
        } else if (view == albumLayout) {
            //相册
            if (userInfo == null) return;
            Bundle bundle = new Bundle();
            // The cast requires getPhotos to return an actual ArrayList. Any other List type
            // throws ClassCastException here.
            bundle.putStringArrayList("photo_first_real", (ArrayList<String>) userInfo.getPhotos());
            getBaseActivity().toActivity(MyAlbumActivity.class, bundle);
        } else if (view == settingLayout) {
            //设置
            if (userInfo == null) return;
            getBaseActivity().toActivity(SettingActivity.class, null);
        } else if(view == unionCooperationLayout){
            //公会合作

            MessageDialogFragment sendChamberFragment=new MessageDialogFragment();
            Bundle mBundle = new Bundle();
            // The message includes the service phone number from UserInfoManager, and the dialog
            // is shown through the activity's framework FragmentManager with an empty tag.
            mBundle.putString("voiceChatRightMsg", "公会合作请联系客服电话： " + UserInfoManager.getPhoneService());
            mBundle.putString("voiceChatRightRedirect", "0");
            sendChamberFragment.setArguments(mBundle);
            sendChamberFragment.show(getActivity().getFragmentManager(), "");

        } else if (view == faceAttestationLayout) {
            //真人认证
            if (userInfo == null) return;

            // The real-person state is compared as text. "1" and "2" each stop with a toast, and
            // any other value, including a missing one, continues to the permission request.
            if ("1".equals("" + userInfo.getRealTaAuth())) {
                ToastUtil.show("您已通过真人认证");
            } else if ("2".equals("" + userInfo.getRealTaAuth())) {
                ToastUtil.show("真人认证审核中,请稍后");
            } else {


                // Adds audio to the set used for the avatar. The certification screen opens only
                // from onGranted.
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                getBaseActivity().toActivity(RealCertigicationActivity.class, null);
                            }

                            @Override
                            public void onDenied() {
                                // Same settings prompt as the avatar path, with the microphone
                                // named in the message.
                                EasyAlertDialogHelper.createOkCancelDiolag(getBaseActivity(), "提示", "App需要访问相机，麦克风和存储权限才能正常使用",
                                        "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                            @Override
                                            public void doCancelAction() {
                                            }
                                            @Override
                                            public void doOkAction() {
                                                PermissionUtils.launchAppDetailsSettings();
                                            }
                                        }).show();
                            }
                        }).request();
            }
        } else if (view == fateHelperLayout) {
            //缘分助手
            if (userInfo == null) return;
            // These last rows only open their screens. Their null checks repeat the one at the top
            // of onClick.
            getBaseActivity().toActivity(FusionReplyActivity.class, null);
        } else if (view == releaseDynamicLayout) {
            //发布动态
            if (userInfo == null) return;
            getBaseActivity().toActivity(UploadShortVideoActivity.class, null);
        }else if(view == myDateLayout){
            //我的约会
            if (userInfo == null) return;
            getBaseActivity().toActivity(MyDateListActivity.class, null);
        }
    }

    public void loadBanners() {
        // scene=myTab is the only parameter. The fragment's hashCode() is passed as the same id
        // argument on every request in this class.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("scene", "myTab");
        OkGoUtils.doStringPostRequest(getBaseActivity(), paramMap, "/v1/banner/getBannerList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                // A null or empty list hides the banner view entirely. onFail does nothing, so a
                // failed request leaves the banner as it was.
                bannerList = DataUtil.jsonToArrayList(jsonStr, BannerListInfo.class);
                if (bannerList == null || bannerList.size() == 0) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }

                // URLs are added in list order so that a click position maps straight back to the
                // same entry in bannerList.
                List<String> imageUrls = new ArrayList<>();
                for (BannerListInfo bannerListInfo : bannerList) {
                    imageUrls.add(bannerListInfo.getCoverPic());
                }

                bannerView.setVisibility(View.VISIBLE);
                showBanners(imageUrls);
            }

            @Override
            public void onFail(String jsonStr, String errCode) {
            }
        });
    }

    private void showBanners(List<String> imageUrls) {
        //设置图片加载器
        bannerView.a(new GlideImageLoader());
        //设置图片网址或地址的集合
        bannerView.a(imageUrls);
        //设置自动轮播
        bannerView.a(5000);
        bannerView.a(new cax() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes bannerList directly. An entry whose URL is empty or null
                // ignores the tap.
                BannerListInfo bannerInfo = bannerList.get(position);
                if (TextUtils.isEmpty(bannerInfo.getUrl()))
                    return;

                // openType 0 opens the in-app WebViewActivity with that title and url. Any other
                // value passes the URL to an outside viewer through ACTION_VIEW, and
                // resolveActivity skips the launch when no app can handle it, so startActivity
                // cannot throw ActivityNotFoundException.
                if (bannerInfo.getOpenType() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", bannerInfo.getTitle());
                    bundle.putString("url", bannerInfo.getUrl());
                    Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerInfo.getUrl()));
                    if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null)
                        startActivity(intent);
                }
            }
        });

        bannerView.a();
    }

    private void loadUserInfo() {
        // The baseInfo request sends no parameters, so a null map is passed.
        Map<String, String> paramMap = null;
        OkGoUtils.doStringPostRequest(getBaseActivity(), paramMap, "/v1/user/baseInfo", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                // The field is set before updateUserInfo runs, so the bind-phone check there,
                // which reads this.userInfo, sees the same object as the parameter. onFail leaves
                // the previous profile in place.
                userInfo = GsonFactory.fromJson(jsonStr, UserInfo.class);
                updateUserInfo(userInfo);
            }

            @Override
            public void onFail(String jsonStr, String errCode) {
            }
        });

    }

    private void updateUserInfo(UserInfo userInfo) {
        // When getIsPush returns text, only "true" in any letter case counts. Any other value
        // takes the else branch, which hides goods, diamonds and the anchor area.
        if(Boolean.valueOf(UserInfoManager.getIsPush())){
            goodsLayout.setVisibility(View.VISIBLE);
            diamondView.setVisibility(View.VISIBLE);
            // equals is called on the result of getShowUiType, so that value must not be null
            // whenever this branch runs.
            if(UserInfoManager.getShowUiType().equals("a")){
                anchorLayout.setVisibility(View.VISIBLE);
                if (UserInfoManager.getUserSex() == 2) {
                    walletLayout.setVisibility(View.GONE);
                } else {
                    walletLayout.setVisibility(View.GONE);
                }
            }else{
                anchorLayout.setVisibility(View.GONE);
            }
        }else{
            goodsLayout.setVisibility(View.GONE);
            diamondView.setVisibility(View.GONE);
            anchorLayout.setVisibility(View.GONE);
        }

        // Whatever the branches above chose, the wallet row ends up hidden at this point.
        walletLayout.setVisibility(View.GONE);

        // Header and counters come from the fresh profile; counters are turned into text by string
        // concatenation.
        ImageloaderUtil.load(userIconView,userInfo.getAvatar());
        userNameView.setText(userInfo.getName());
        userIdView.setText("id："+userInfo.getId());

        diamondView.setText("我的钻石："+userInfo.getDiamondNum());

        visitorsCountView.setText(""+userInfo.getViewedNum());
        likeCountView.setText(""+userInfo.getMyLikeNum());
        likeMeCountView.setText(""+userInfo.getLikeMeNum());

        // Each tag uses INVISIBLE rather than GONE, so the row keeps its width whether or not the
        // tag shows.
        if (userInfo.getViewedNum() > lastVisitorsCount) {
            visitorsTagView.setVisibility(View.VISIBLE);
        } else {
            visitorsTagView.setVisibility(View.INVISIBLE);
        }

        if (userInfo.getMyLikeNum() > lastLikeCount) {
            likeTagView.setVisibility(View.VISIBLE);
        } else {
            likeTagView.setVisibility(View.INVISIBLE);
        }

        if (userInfo.getLikeMeNum() > lastLikeMeCount) {
            likeMeTagView.setVisibility(View.VISIBLE);
        } else {
            likeMeTagView.setVisibility(View.INVISIBLE);
        }

        // The VIP badge shows only when isVip is exactly 1.
        if (userInfo.getIsVip()==1) {
            vipTagView.setVisibility(View.VISIBLE);
        } else {
            vipTagView.setVisibility(View.GONE);
        }

        // This gate reads sex and isShowGoodsPortal from the fetched profile, unlike the gates in
        // onClick, which read UserInfoManager.
        if (userInfo.getSex() == 1 && userInfo.isShowGoodsPortal()) {
            anchorSettingLayout.setVisibility(View.VISIBLE);
        } else {
            anchorSettingLayout.setVisibility(View.GONE);
        }

        // The redirect needs the guide flag to be 1 and the reply to come from an unhide-triggered
        // load. Nothing here clears the flag, so each unhide repeats the redirect until the server
        // stops sending 1.
        if (this.userInfo.getIsGuideToBindPhone() == 1 && resumeState == 2) {
            //引导绑定手机
            getBaseActivity().toActivity(BindingPhoneActivity.class, null);
        }

    }

    //照片path回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveImgPathEvent(final SendImgPathEvent event){
        // Delivered on the main thread, which uploadImage needs because it creates and shows a
        // dialog.
        uploadImage(event);
    }

    private void uploadImage(final SendImgPathEvent event) {

        progressDialog = new MyProgressDialog(getBaseActivity(),R.style.AsyncTaskDialog);
        progressDialog.show();

        // The local file name is dropped. A name from FileUtil.getTenFileName plus ".png" becomes
        // the stored name inside saveKey.
        final File file = new File(event.getPath());
        final String newFileName = FileUtil.getTenFileName();
        final String fileName = newFileName + ".png";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "POST");
        paramMap.put("uri", "/mf-image");
        paramMap.put("saveKey", "/" + getString(R.string.ta) + "/" + fileName);
        // The MD5 is sent with the signing request, and it is computed a second time just for the
        // log line below.
        paramMap.put("contentMd5", FileUtil.getFileMD5(file));

        L.v("MineFragment","上传图片的MD5值"+ FileUtil.getFileMD5(file));

        // This is a two-step upload. The server signs the saveKey and returns policy, operator,
        // sign and dir; the uploader then sends the file with those values. Only a successful
        // upload calls changeAvatar, which dismisses the dialog, and each failure path dismisses
        // it directly.
        OkGoUtils.doStringPostRequest(getBaseActivity(), paramMap, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(final String jsonStr) {
                final UpaiyunInfo info = GsonFactory.fromJson(jsonStr, UpaiyunInfo.class);
                UpyunUploader.getInstance().upload(file, info.getPolicy(), info.getOperator(), info.getSign(),
                        new UploadCompleteListener() {
                            @Override
                            public void onComplete(boolean result,String error) {
                                if (result) {
                                    //上传图片成功,再请求我们的服务器
                                    changeAvatar(info.getDir(), fileName);
                                } else {
                                    L.v("MineFragment","上传图片结果"+error);
                                    ToastUtil.show("又拍云上传图片失败,原因："+error);
                                    progressDialog.dismiss();
                                }
                            }
                        }, new UploadProgressListener() {
                            @Override
                            public void onRequestProgress(long bytesWrite, long contentLength) {

                            }
                        });
            }

            @Override
            public void onFail(String jsonStr, String errCode) {
                ToastUtil.show("接口上传图片失败");
                progressDialog.dismiss();
            }
        });
    }

    private void changeAvatar(String dir, String fileName) {
        Map<String, String> paramMap = new HashMap<>();
        // The path sent is dir from the signing reply plus the generated name. For example, dir
        // "a" and name "x.png" give "/a/x.png".
        paramMap.put("avatarUrl", "/" + dir + "/" + fileName);
        OkGoUtils.doStringPostRequest(getBaseActivity(), paramMap, "/v1/user/changeAvatar", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                progressDialog.dismiss();
                ToastUtil.show("上传成功,正在审核请耐心等待!");
                // The avatar shown comes from the server reply, not from the local file.
                ImgHeadBean imgHeadBean = GsonFactory.fromJson(jsonStr, ImgHeadBean.class);
                ImageloaderUtil.load(userIconView,imgHeadBean.getAvatar());
            }

            @Override
            public void onFail(String jsonStr, String errCode) {
                // On failure the dialog closes silently and the old avatar stays.
                progressDialog.dismiss();
            }
        });
    }

    private void uploadVideo(String path){
        // Mirrors uploadImage, but with a ".mp4" name, a video folder in saveKey and fileType
        // "video". Success leads to submitVideoAuth instead of changeAvatar.
        progressDialog = new MyProgressDialog(getBaseActivity(),R.style.AsyncTaskDialog);
        progressDialog.show();

        final File file = new File(path);
        final String newFileName = FileUtil.getTenFileName();
        final String fileName = newFileName + ".mp4";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "POST");
        paramMap.put("uri", "/mf-av");
        paramMap.put("fileType", "video");
        paramMap.put("saveKey", "/" + getString(R.string.ta) + "/video/" + fileName);
        paramMap.put("contentMd5", FileUtil.getFileMD5(file));

        L.v("MineFragment","上传图片的MD5值"+ FileUtil.getFileMD5(file));

        OkGoUtils.doStringPostRequest(getBaseActivity(), paramMap, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(final String jsonStr) {
                final UpaiyunInfo info = GsonFactory.fromJson(jsonStr, UpaiyunInfo.class);
                UpyunUploader.getInstance().upload(file, info.getPolicy(), info.getOperator(), info.getSign(),
                        new UploadCompleteListener() {
                            @Override
                            public void onComplete(boolean result, String error) {
                                if (result) {
                                    //上传视频成功,再请求我们的服务器
                                    submitVideoAuth(info.getDir(), fileName);
                                } else {
                                    progressDialog.dismiss();
                                    ToastUtil.show("上传视频失败，原因："+error);
                                }
                            }
                        }, new UploadProgressListener() {
                            @Override
                            public void onRequestProgress(long bytesWrite, long contentLength) {

                            }
                        });
            }

            @Override
            public void onFail(String jsonStr, String errCode) {
                // Unlike the image path, a signing failure here shows no toast; only the dialog
                // closes.
                progressDialog.dismiss();
            }
        });
    }

    private void submitVideoAuth(String dir, String fileName) {
        Map<String, String> paramMap = new HashMap<>();
        // Built the same way as the avatar path: "/" + dir + "/" + fileName.
        paramMap.put("videoUrl", "/" + dir + "/" + fileName);

        OkGoUtils.doStringPostRequest(getBaseActivity(), paramMap, "/v1/user/submitRealTaAuth", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                progressDialog.dismiss();

                // Reloads the profile so the real-person state reflects the submission. The reload
                // keeps whatever resumeState currently holds.
                loadUserInfo();
                ToastUtil.show("上传成功，正在审核请耐心等待！");
            }

            @Override
            public void onFail(String jsonStr, String errCode) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * No threadMode is set, so EventBus delivers on the posting thread. Because uploadVideo
     * creates and shows a dialog, this event has to be posted from the main thread.
     */
    @Subscribe
    public void onReceiveVideoPathEvent(final SendVideoPathEvent event){
        uploadVideo(event.getPath());
    }

}
