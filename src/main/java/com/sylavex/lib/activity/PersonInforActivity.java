/*
 * Shows and edits the signed-in user's profile. On start it builds fixed option lists, requests
 * the profile from the server, and parses a bundled province/city asset into three index-aligned
 * nested lists. Each tappable row opens a picker whose callback updates both the visible label and
 * a code string field; on save, those codes and the text inputs are packed into one JSON object
 * and posted. If a new voice clip was recorded, saving first fetches signing data, uploads the
 * file, builds an audio JSON and then posts the profile. Clicks do nothing until the profile has
 * loaded.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.bean.UserDetailInfo;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.FileUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.R;
import unnamed.adi;
import unnamed.adj;
import unnamed.adp;
import unnamed.adr;
import unnamed.adw;
import unnamed.adx;
import unnamed.ToastUtil;
import unnamed.bmy;
import unnamed.bnm;
import unnamed.byw;
import unnamed.byz;
import unnamed.bza;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the router path below; after a successful save it returns result code 2 with the
 * nickname to the caller.
 */
@Route(path = "/common/PersonInforActivity")
public class PersonInforActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtNickName;
    private TextView mTvUserID;
    private TextView mTvSex;
    private RelativeLayout mRlHeight;
    private TextView mTvHeight;
    private EditText mEtShortDesc;
    private RelativeLayout mRlEducation;
    private TextView mTvEducation;
    private RelativeLayout mRlCareer;
    private TextView mTvCareer;
    private RelativeLayout mRlBirthday;
    private TextView mTvBirthday;
    private RelativeLayout mRlBodyWeight;
    private TextView mTvBodyWeight;
    private RelativeLayout mRlFigure;
    private TextView mTvFigure;
    private RelativeLayout mRlCity;
    private TextView mTvCity;
    private EditText mEtWechat;
    private EditText mEtQQ;
    private EditText mEtPhone;
    private TextView mTvSavePersonData;
    private RelativeLayout mRlVoiceDesc;
    /**
     * Stays null until the detail request succeeds, and onClick returns early while it is null.
     * The figure picker and the voice row read sex and voice info from it, and onActivityResult
     * clears its voice info after a new recording.
     */
    private UserDetailInfo mUserDetailInfo;
    /**
     * Label lists whose index is the code sent to the server for income, marriage and education
     * (career and figure use their own codes). Index 0 in each is the undisclosed label "保密". They
     * are built before the detail request starts, so the request callback can index into them.
     */
    private List<String> incomeList;
    private List<String> maritalStatusList;
    private List<String> educationList;
    private List<String> maleCareerList;
    private List<String> femaleCareerList;
    private List<String> maleFigureList;
    private List<String> femaleFigureList;
    /**
     * "1" when the loaded profile has sex 1 (shown as female), otherwise "2"; the career picker
     * uses it to choose the list and the code offset.
     */
    private String mStrSex = "2";
    /**
     * Height in centimetres as text; "0" means undisclosed and is sent unchanged on save.
     */
    private String heightStr = "0";
    private TextView mTvVoiceDescContent;
    private TextView mTvVoiceDescChange;
    /**
     * Province names from the asset. Entry i here matches cityList.get(i) and districtList.get(i),
     * and the city picker relies on this alignment to turn its option indexes into names.
     */
    ArrayList<String> provinceBeanList = new ArrayList<>();
    private String province = "";
    ArrayList<List<String>> cityList = new ArrayList<>();  //省对应的市
    private String city = "";

    /**
     * Per province, then per city, the list of district names from the asset's "area" arrays.
     */
    ArrayList<List<List<String>>> districtList = new ArrayList<>();

    /**
     * Scratch lists used by parseJson. Each province and city gets a fresh list that is stored in
     * the outer lists, so reassigning these fields does not change entries already added.
     */
    ArrayList<List<String>> districts;
    ArrayList<String> cities;
    ArrayList<String> district;
    /**
     * Code strings sent on save. "0" means the first list entry, the undisclosed label, and these
     * values are replaced when the profile loads or a picker selection is made.
     */
    private String incomeStr = "0";
    private String maritalStatusStr = "0";
    private String educationStr = "0";
    private String careerStr = "0";
    /**
     * Birthday as yyyy-MM-dd, or empty when none is set.
     */
    private String birthdayStr = "";
    private String weightStr = "0";
    private String figureStr = "0";
    /**
     * Local path of a clip recorded in this session. Empty means nothing new was recorded, so save
     * posts directly without uploading.
     */
    private String voicePath = "";

    /**
     * Clip length in whole seconds as text, set in onActivityResult and sent as "dur" in the audio
     * JSON.
     */
    private String voiceDur;
    /**
     * Progress dialog shown only during the voice upload chain, separate from the pdShow/pdDismiss
     * progress.
     */
    private MyProgressDialog mDialog;
    /**
     * Voice description JSON sent as voiceDescInfo. It starts as the server's value and is
     * replaced with the new clip's info after a successful upload.
     */
    private String audioString = "";
    private RelativeLayout mRlMaritalStatus;
    private RelativeLayout mRlBaseIncome;
    private TextView mTvBaseIncome;
    private TextView mTvMaritalStatus;
    private TextView mTvage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_infor);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvSavePersonData = (TextView) findViewById(R.id.tv_save_person_data);
        mTvSavePersonData.setVisibility(View.VISIBLE);
        //昵称
        mEtNickName = (EditText) findViewById(R.id.et_nick_name);
        //id
        mTvUserID = (TextView) findViewById(R.id.tv_user_id);
        //性别
        mTvSex = (TextView) findViewById(R.id.tv_gender);

        mTvage = (TextView) findViewById(R.id.tv_age);

        mRlHeight = (RelativeLayout) findViewById(R.id.rl_height);
        mTvHeight = (TextView) findViewById(R.id.tv_height);
        mRlBaseIncome = (RelativeLayout) findViewById(R.id.rl_basic_income);
        mTvBaseIncome = (TextView) findViewById(R.id.tv_basic_income);
        mRlMaritalStatus = (RelativeLayout) findViewById(R.id.rl_marital_status);
        mTvMaritalStatus = (TextView) findViewById(R.id.tv_marital_status);

        mEtShortDesc = (EditText) findViewById(R.id.et_short_desc);
        mRlEducation = (RelativeLayout) findViewById(R.id.rl_education);
        mTvEducation = (TextView) findViewById(R.id.tv_education);
        mRlCareer = (RelativeLayout) findViewById(R.id.rl_career);
        mTvCareer = (TextView) findViewById(R.id.tv_career);
        mRlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mRlBodyWeight = (RelativeLayout) findViewById(R.id.rl_body_weight);
        mTvBodyWeight = (TextView) findViewById(R.id.tv_body_weight);
        mRlFigure = (RelativeLayout) findViewById(R.id.rl_figure);
        mTvFigure = (TextView) findViewById(R.id.tv_figure);
        mRlCity = (RelativeLayout) findViewById(R.id.rl_city);
        mTvCity = (TextView) findViewById(R.id.tv_city);

        mEtWechat = (EditText) findViewById(R.id.et_wechat_num);
        mEtQQ = (EditText) findViewById(R.id.et_qq_num);
        mEtPhone = (EditText) findViewById(R.id.et_phone_num);
        // The phone number is shown but cannot be edited here; saveUserInfo still sends the
        // displayed value.
        mEtPhone.setEnabled(false);
        mRlVoiceDesc = (RelativeLayout) findViewById(R.id.rl_voice_desc);
        mTvVoiceDescContent = (TextView) findViewById(R.id.tv_voice_desc_content);
        mTvVoiceDescChange = (TextView) findViewById(R.id.tv_voice_desc_change);

    }

    @Override
    public void setListener() {
        super.setListener();
        // Every row routes to onClick, which tells them apart by view id.
        mTvSavePersonData.setOnClickListener(this);
        mRlHeight.setOnClickListener(this);
        mRlBaseIncome.setOnClickListener(this);
        mRlMaritalStatus.setOnClickListener(this);
        mRlEducation.setOnClickListener(this);
        mRlCareer.setOnClickListener(this);
        mRlBirthday.setOnClickListener(this);
        mRlBodyWeight.setOnClickListener(this);
        mRlFigure.setOnClickListener(this);
        mRlCity.setOnClickListener(this);
        mRlVoiceDesc.setOnClickListener(this);
        mTvVoiceDescChange.setOnClickListener(this);
    }


    @Override
    public void initData() {
        super.initData();
        initTitle(getString(R.string.personal_data));
        // The lists must exist before the detail callback runs, because setUserDetailsInfo indexes
        // them by the codes the server returns. The province asset is read synchronously after the
        // request has started.
        getListData();
        getUserDetails();
        initJsonData();
    }

    private void getListData() {
        // Income codes 0–6 match these seven entries, so a code is an index here; for example,
        // code 2 shows "2000-4000".
        incomeList = new ArrayList<>(Arrays.asList("保密", "2000以下", "2000-4000", "4000-6000", "6000-8000", "8000-10000", "10000以上"));
        maritalStatusList = new ArrayList<>(Arrays.asList("保密", "未婚", "已婚", "离异"));
        educationList = new ArrayList<>(Arrays.asList("保密", "高中及以下", "专科", "本科", "硕士及以上"));
        // The male list has 14 entries, with codes equal to the index.
        maleCareerList = new ArrayList<>(Arrays.asList("保密", "私营业主", "自由职业", "公司职员", "在校学生", "人力资源",
                "销售运营", "娱乐传媒", "教育培训", "医疗健康", "生产制造", "产品设计", "电子商务", "其他"));
        // The female list has 17 entries. Its codes are the index plus 20 (see the career picker
        // and setUserDetailsInfo), keeping them apart from male codes.
        femaleCareerList = new ArrayList<>(Arrays.asList("保密", "私营业主", "自由职业", "公司职员", "在校学生", "影视媒体", "医生", "护士", "教师",
                "模特", "保姆", "销售", "空姐", "服务员", "公务员", "人事/财务/行政", "其他"));
        maleFigureList = new ArrayList<>(Arrays.asList("保密", "肌肉型", "精干型", "偏瘦型", "微胖型"));
        femaleFigureList = new ArrayList<>(Arrays.asList("保密", "丰满型", "高挑型", "小巧型", "微胖型"));
    }

    private void getUserDetails() {
        // Both callbacks dismiss the progress indicator. On failure mUserDetailInfo stays null, so
        // every later click is ignored.
        pdShow();
        OkGoUtils.doStringPostRequest(this, null, "/v1/user/detail", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                pdDismiss();
                mUserDetailInfo = GsonFactory.fromJson(response, UserDetailInfo.class);
                setUserDetailsInfo(mUserDetailInfo);
            }

            @Override
            public void onFail(String errcode, String msg) {
                pdDismiss();
            }
        });
    }

    private void setUserDetailsInfo(UserDetailInfo userDetailInfo) {
        mEtNickName.setText(userDetailInfo.getName());
        mTvUserID.setText(userDetailInfo.getId() + "");
        // Only 1 counts as female; any other value, 0 included, is treated as male with code "2".
        if (userDetailInfo.getSex() == 1) {
            mStrSex = "1";
            mTvSex.setText("女");
        } else {
            mStrSex = "2";
            mTvSex.setText("男");
        }
        // An empty province shows the city alone, otherwise "province-city". Both branches keep
        // both fields so a save without a new choice resends them unchanged.
        if (userDetailInfo.getProvince().equals("")) {
            mTvCity.setText(userDetailInfo.getCity());
            city = userDetailInfo.getCity();
            province = userDetailInfo.getProvince();
        } else {
            mTvCity.setText(userDetailInfo.getProvince() + "-" + userDetailInfo.getCity());
            province = userDetailInfo.getProvince();
            city = userDetailInfo.getCity();
        }

        mTvage.setText(String.valueOf(userDetailInfo.getAge()));
        // Zero height is shown as undisclosed; any other value gets a "cm" suffix and is also kept
        // as the code to resend.
        if (userDetailInfo.getHeight() == 0) {
            mTvHeight.setText("保密");
            heightStr = "0";
        } else {
            heightStr = String.valueOf(userDetailInfo.getHeight());
            mTvHeight.setText(heightStr + "cm");
        }

        incomeStr = String.valueOf(userDetailInfo.getIncome());
        // The server's income, marriage and education codes are used directly as list indexes, so
        // each must lie within its list size (income 0–6, marriage 0–3, education 0–4).
        mTvBaseIncome.setText(incomeList.get(userDetailInfo.getIncome()));

        maritalStatusStr = String.valueOf(userDetailInfo.getMarriage());
        mTvMaritalStatus.setText(maritalStatusList.get(userDetailInfo.getMarriage()));

        mEtShortDesc.setText(userDetailInfo.getShortDesc());

        educationStr = String.valueOf(userDetailInfo.getEducation());
        mTvEducation.setText(educationList.get(userDetailInfo.getEducation()));


        // The server's voice JSON is kept, so saving without a new recording sends the existing
        // clip info back.
        audioString=userDetailInfo.getVoiceDescInfo();
        // With no clip on the server the change link is hidden; otherwise the row shows that a
        // recording exists and the link lets the user record again.
        if (userDetailInfo.getVoiceDescInfo().equals("")) {
            mTvVoiceDescChange.setVisibility(View.GONE);
        } else {
            mTvVoiceDescContent.setText("已录制成功,点击播放");
            mTvVoiceDescChange.setVisibility(View.VISIBLE);
        }
        if (userDetailInfo.getSex() == 1) {
            careerStr = String.valueOf(userDetailInfo.getJob());
            // Female job codes below 20, including 0, index the list directly; codes of 20 and
            // above drop the offset. For example, a stored 26 shows femaleCareerList.get(6), "医生".
            if (userDetailInfo.getJob() == 0 || userDetailInfo.getJob() < 20) {
                mTvCareer.setText(femaleCareerList.get(userDetailInfo.getJob()));
            } else {
                mTvCareer.setText(femaleCareerList.get(userDetailInfo.getJob() - 20));
            }
        } else {
            careerStr = String.valueOf(userDetailInfo.getJob());
            // Male job codes are plain indexes into the 14-entry male list.
            mTvCareer.setText(maleCareerList.get(userDetailInfo.getJob()));

        }
        if (TextUtils.isEmpty(userDetailInfo.getBirthday())) {
            mTvBirthday.setText("保密");
            birthdayStr = "";
        } else {
            mTvBirthday.setText(userDetailInfo.getBirthday());
            birthdayStr = userDetailInfo.getBirthday();
        }

        // Zero weight is shown as undisclosed; otherwise the value gets a "kg" suffix and is kept
        // as the code to resend.
        if (userDetailInfo.getWeight() == 0) {
            mTvBodyWeight.setText("保密");
            weightStr = "0";
        } else {
            weightStr = String.valueOf(userDetailInfo.getWeight());
            mTvBodyWeight.setText(weightStr + "kg");
        }

        figureStr = String.valueOf(userDetailInfo.getStature());
        // The stature code is kept as-is for resending and turned into a label through getFigure.
        mTvFigure.setText(getFigure(userDetailInfo.getStature()));
        mEtWechat.setText(userDetailInfo.getWeixin());
        mEtQQ.setText(userDetailInfo.getQq());
        mEtPhone.setText(userDetailInfo.getPhone());
    }

    /**
     * Inverse of getFigure. Sex 2 uses the male labels with codes 0, 21, 22, 33 and 34; any other
     * sex uses the female labels with 0 and 11–14. "微胖型" exists in both sets, so sex decides
     * between 34 and 14. A label that matches no case gives an empty string.
     */
    private String getFigureStr(String figure) {

        String figureStr = "";
        if (mUserDetailInfo.getSex() == 2) {
            switch (figure) {
                case "保密":
                    figureStr = "0";
                    break;
                case "肌肉型":
                    figureStr = "21";
                    break;
                case "精干型":
                    figureStr = "22";
                    break;
                case "偏瘦型":
                    figureStr = "33";
                    break;
                case "微胖型":
                    figureStr = "34";
                    break;

            }
        } else {
            switch (figure) {
                case "保密":
                    figureStr = "0";
                    break;
                case "丰满型":
                    figureStr = "11";
                    break;
                case "高挑型":
                    figureStr = "12";
                    break;
                case "小巧型":
                    figureStr = "13";
                    break;
                case "微胖型":
                    figureStr = "14";
                    break;
            }
        }

        return figureStr;
    }

    @Override
    public void onClick(View v) {
        // Rows depend on the loaded profile (sex, voice info), so taps before the detail request
        // succeeds are dropped.
        if (mUserDetailInfo==null){
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_save_person_data) {
            // Nickname and signature are required, and the first one found empty stops the save
            // with a toast.
            if (TextUtils.isEmpty(mEtNickName.getText().toString())) {
                ToastUtil.show("昵称不能为空");
                return;
            }

            if (TextUtils.isEmpty(mEtShortDesc.getText().toString())) {
                ToastUtil.show("请先输入个性签名吧");
                return;
            }
            // With no new recording the profile is posted at once; otherwise postaudioToUPaiYun
            // uploads the clip and calls saveUserInfo when the upload completes.
            if (voicePath.equals("")) {
                saveUserInfo();
            } else {
                postaudioToUPaiYun(voicePath);
            }

        } else if (i == R.id.rl_height) {
            // Builds heights 150–250 inclusive (101 entries), so picker index 0 maps to "150" and
            // index 100 to "250".
            final List<String> heightList = new ArrayList<>();
            for (int h = 150; h <= 250; h++) {
                heightList.add(String.valueOf(h));
            }
            adw pickerView = new adi(PersonInforActivity.this, new adp() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The chosen label is itself the height code, for example index 25 gives
                    // "175".
                    heightStr = heightList.get(options1);
                    mTvHeight.setText(heightStr + "cm");
                }
            }).a(true).a();

            pickerView.a(heightList);
            pickerView.b(20);

            // When a Dialog comes back, the code below stretches the layout params to the display
            // width with zero side margins, and makes the window slide in and sit at the bottom.
            // The same block is repeated for most pickers here.
            Dialog mDialog = pickerView.k();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                WindowManager windowManager = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);

                params.width = dm.widthPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                pickerView.j().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }

            pickerView.d();

        } else if (i == R.id.rl_city) {
            adw pickerView = new adi(PersonInforActivity.this, new adp() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String tx;
                    // Names in this list are checked first, so municipalities and the two special
                    // regions store their own name as both province and city, for example
                    // "北京市-北京市". Other provinces take the city from cityList at the same province
                    // index and the second option index.
                    city = provinceBeanList.get(options1);
                    if ("北京市".equals(city) || "上海市".equals(city) || "天津市".equals(city) || "重庆市".equals(city) || "澳门".equals(city) || "香港".equals(city)) {
                        province = provinceBeanList.get(options1);
                        city = provinceBeanList.get(options1);
                        tx = province + "-" + city;
                    } else {
                        province = provinceBeanList.get(options1);
                        city = cityList.get(options1).get(option2);
                        tx = province + "-" + city;
                    }

                    mTvCity.setText(tx);
                }
            }).a(true).a();

            Dialog mDialog = pickerView.k();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                WindowManager windowManager = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);

                params.width = dm.widthPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                pickerView.j().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }

            // Passes the three index-aligned lists built by parseJson.
            pickerView.a(provinceBeanList, cityList, districtList);
            pickerView.d();

        } else if (i == R.id.rl_basic_income) {
            adw pickerView = new adi(PersonInforActivity.this, new adp() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The selected index is the income code, so picking "4000-6000" at index 3
                    // stores "3".
                    incomeStr = String.valueOf(options1);
                    mTvBaseIncome.setText(incomeList.get(options1));
                }
            }).a(true).a();
            pickerView.a(incomeList);

            Dialog mDialog = pickerView.k();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                WindowManager windowManager = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);

                params.width = dm.widthPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                pickerView.j().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
            pickerView.d();
        } else if (i == R.id.rl_marital_status) {
            adw pickerView = new adi(PersonInforActivity.this, new adp() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The selected index is the marriage code, 0–3.
                    maritalStatusStr = String.valueOf(options1);
                    mTvMaritalStatus.setText(maritalStatusList.get(options1));
                }
            }).a(true).a();

            Dialog mDialog = pickerView.k();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                WindowManager windowManager = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);

                params.width = dm.widthPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                pickerView.j().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
            pickerView.a(maritalStatusList);
            pickerView.d();
        } else if (i == R.id.rl_education) {
            adw pickerView = new adi(PersonInforActivity.this, new adp() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The selected index is the education code, 0–4.
                    educationStr = String.valueOf(options1);
                    mTvEducation.setText(educationList.get(options1));
                }
            }).a(true).a();

            Dialog mDialog = pickerView.k();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                WindowManager windowManager = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);

                params.width = dm.widthPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                pickerView.j().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
            pickerView.a(educationList);
            pickerView.d();
        } else if (i == R.id.rl_career) {
            adw pickerView = new adi(PersonInforActivity.this, new adp() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (mStrSex.equals("1")) {
                        // Female careers are saved with a 20 offset, so picking "医生" at index 6
                        // stores "26"; male careers store the bare index.
                        careerStr = String.valueOf(options1 + 20);
                        mTvCareer.setText(femaleCareerList.get(options1));
                    } else {
                        careerStr = String.valueOf(options1);
                        mTvCareer.setText(maleCareerList.get(options1));
                    }
                }
            }).a(true).a();

            Dialog mDialog = pickerView.k();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                WindowManager windowManager = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);

                params.width = dm.widthPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                pickerView.j().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
            // The option list must match the branch in the callback above, and mStrSex decides
            // both.
            if (mStrSex.equals("1")) {
                pickerView.a(femaleCareerList);
            } else {
                pickerView.a(maleCareerList);
            }
            pickerView.d();
        } else if (i == R.id.rl_birthday) {
            //时间选择器
            Calendar selectedDate = Calendar.getInstance();
            // Calendar months are zero-based, so month 0 is January and month 11 is December. The
            // picker starts at the first of January 1990 and is bounded by the first of January
            // 1958 and the 31st of December 2000.
            selectedDate.set(1990, 0, 1);

            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.set(1958, 0, 1);
            endDate.set(2000, 11, 31);

            adx pickerView = new adj(PersonInforActivity.this, new adr() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    birthdayStr = sdf.format(date);
                    mTvBirthday.setText(birthdayStr);

                    // Age is the difference between the current year and the year part of the
                    // formatted date; month and day are not considered. The result goes into the
                    // age view, and saveUserInfo reads it back from there.
                    String birthYear = birthdayStr.substring(0, 4);
                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    int age = currentYear - Integer.valueOf(birthYear);
                    mTvage.setText(String.valueOf(age));

                }
            }).a(selectedDate).a(startDate, endDate).a(true).a();

            Dialog mDialog = pickerView.k();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                WindowManager windowManager = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);

                params.width = dm.widthPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                pickerView.j().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
            pickerView.d();
        } else if (i == R.id.rl_body_weight) {
            // Builds weights 40–150 kg inclusive (111 entries); index 0 maps to "40".
            final List<String> bodyWeightList = new ArrayList<>();
            for (int w = 40; w <= 150; w++) {
                bodyWeightList.add(String.valueOf(w));
            }
            adw pickerView = new adi(PersonInforActivity.this, new adp() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    weightStr = bodyWeightList.get(options1);
                    mTvBodyWeight.setText(weightStr + "kg");
                }
            }).a();

            pickerView.a(bodyWeightList);
            pickerView.b(10);

            pickerView.d();
        } else if (i == R.id.rl_figure) {
            // Sex 2 gets the male figure labels and any other value the female ones. getFigureStr
            // branches on the same test, so the label converts to the matching code.
            final List<String> figureList = mUserDetailInfo.getSex() == 2 ? maleFigureList : femaleFigureList;
            adw pickerView = new adi(PersonInforActivity.this, new adp() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    mTvFigure.setText(figureList.get(options1));
                    figureStr = getFigureStr(figureList.get(options1));
                }
            }).a(true).a();

            Dialog mDialog = pickerView.k();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                WindowManager windowManager = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);

                params.width = dm.widthPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                pickerView.j().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
            pickerView.a(figureList);

            pickerView.d();
        } else if (i == R.id.rl_voice_desc) {
            // With no clip on the server and no new recording, the first chain is used. With a new
            // local recording its path is used. Otherwise the server's voice URL is used. After a
            // recording, onActivityResult clears the server voice info, so later taps take the
            // local-path branch.
            if (mUserDetailInfo.getVoiceDescInfo().equals("")) {
                if (voicePath.equals("")) {
                    bmy.a(PersonInforActivity.this).a(bnm.d()).b(1).f(2);
                } else {
                    bmy.a(PersonInforActivity.this).b(voicePath);
                }
            } else {
                bmy.a(PersonInforActivity.this).b(mUserDetailInfo.getVoiceDescUrl());
            }

        } else if (i == R.id.tv_voice_desc_change) {
            bmy.a(PersonInforActivity.this).a(bnm.d()).b(1).f(2);

        }
    }

    private void saveUserInfo() {

        // Every value is sent as text: codes as their string form, age read back from its view,
        // and the voice info as a nested JSON string.
        Map<String, String> map = new HashMap<>();
        map.put("name", mEtNickName.getText().toString());
        map.put("age", mTvage.getText().toString());
        map.put("height", heightStr);
        map.put("province", province);
        map.put("city", city);
        map.put("income", incomeStr);
        map.put("marriage", maritalStatusStr);
        map.put("shortDesc", mEtShortDesc.getText().toString());
        map.put("education", educationStr);
        map.put("job", careerStr);
        map.put("birthday", birthdayStr);
        map.put("weight", weightStr);
        map.put("stature", figureStr);
        map.put("weixin", mEtWechat.getText().toString());
        map.put("qq", mEtQQ.getText().toString());
        map.put("phone", mEtPhone.getText().toString());
        map.put("voiceDescInfo", audioString);

        // The whole map goes to the server as one JSON string in the single form field
        // newInfoJson.
        String newInfoJson = JSON.toJSONString(map);

        Map<String, String> params = new HashMap<>();
        params.put("newInfoJson", newInfoJson);
        pdShow();

        OkGoUtils.doStringPostRequest(this, params, "/v1/user/changeInfo", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // On success the nickname is returned to the caller with result code 2 and the
                // screen closes. On failure only the progress indicator is dismissed, and the
                // edits stay on screen.
                pdDismiss();
                ToastUtil.show("修改成功");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("NICKNAME", mEtNickName.getText().toString());
                intent.putExtras(bundle);
                setResult(2, intent);
                finish();

            }

            @Override
            public void onFail(String errcode, String msg) {
                pdDismiss();
            }
        });
    }

    private void initJsonData(){
        // Runs on the calling thread. An unreadable asset yields an empty string, which parseJson
        // fails on and logs, leaving the city lists empty.
        String jsondata = getJson("province.json");
        parseJson(jsondata);
    }

    /**
     * Reads an asset as text, joining lines without their line breaks (harmless for JSON). The
     * reader is closed in finally whether or not reading failed, and on an IOException the text
     * read so far is returned.
     */
    private String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Expects an array of provinces, each with a "name" and a "city" array, where each city has a
     * "name" and an "area" array of strings. A JSONException stops parsing and leaves the three
     * lists filled only up to the province that failed.
     */
    public void parseJson(String json) {
        try {
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jodj = jArray.getJSONObject(i);
                // getString throws when a province name is missing, while optString below gives an
                // empty city name instead.
                String name = jodj.getString("name");

                //只添加省的名称
                provinceBeanList.add(name);

                //获取省下面所有市的JsonArray
                JSONArray Jcity = jodj.getJSONArray("city");
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int a = 0; a < Jcity.length(); a++) {
                    JSONObject jcityobj = Jcity.getJSONObject(a);
                    String cityname = jcityobj.optString("name");
                    //添加市的名称
                    cities.add(cityname);

                    district = new ArrayList<>();
                    //获取市下面所有地区的JsonArray
                    JSONArray Jdistrict = jcityobj.getJSONArray("area");
                    for (int j = 0; j < Jdistrict.length(); j++) {
                        String districtname = Jdistrict.getString(j);
                        //添加县／区
                        district.add(districtname);
                    }
                    districts.add(district);
                }
                // Province lists are added only after all their cities are read, keeping index i
                // aligned in provinceBeanList, cityList and districtList.
                districtList.add(districts);
                cityList.add(cities);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled here, and the comment below marks it as the recording
        // result.
        switch (requestCode) {
            case 2:
                // 录音
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<LocalMedia> selectList = bmy.a(data);
                    if (selectList.size() != 0) {
                        // The first item's value is cast to int and then divided by 1000 with
                        // integer division, so 4999 gives 4 and is rejected, while 25999 gives 25
                        // and is accepted.
                        int dur = (int) (selectList.get(0).e()) / 1000;
                        // Only 5 to 25 seconds inclusive are accepted. Out-of-range clips leave
                        // voicePath and the previous state unchanged.
                        if (5 <= dur && dur <= 25) {
                            voiceDur = "" + dur;
                            mTvVoiceDescContent.setText("录制成功  时长： " + voiceDur + "'");
                            voicePath = selectList.get(0).b();
                            // Clearing the server voice info makes the voice row play the new
                            // local file. audioString keeps the old JSON until an upload replaces
                            // it.
                            mUserDetailInfo.setVoiceDescInfo("");
                            mTvVoiceDescChange.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show("语音简介应在5到25秒之间，请重新上传");
                        }

                    }
                } else {
                    ToastUtil.show("上传失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Three steps run in order: request signing data for the target save key and MD5, upload the
     * file with the returned policy, operator and sign, then build the audio JSON and post the
     * profile. Any failure toasts, dismisses the dialog and skips the save.
     */
    private void postaudioToUPaiYun(String path) {

        mDialog = new MyProgressDialog(PersonInforActivity.this, R.style.AsyncTaskDialog);
        mDialog.show();

        final File file = new File(path);
        // The upload name is generated once and reused in both the save key and the final URL, so
        // the two stay consistent.
        final String uploadpath = FileUtil.getTenFileName() + ".aac";
        // The MD5 and size are taken before any request, so the stored audio info describes the
        // file as it was when the save started.
        final String md5 = FileUtil.getFileMD5(file);
        final long length = file.length();
        Map<String, String> params = new HashMap<>();
        params.put("method", "POST");
        params.put("uri", "/mf-av");
        params.put("fileType", "audio");
        params.put("saveKey", "/" + getString(R.string.ta) + "/audio/" + uploadpath);
        params.put("contentMd5", FileUtil.getFileMD5(file));
        OkGoUtils.doStringPostRequest(this, params, "/v1/upyun/getSignData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(response, UpaiyunInfo.class);
                byw.a().a(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new byz() {
                    @Override
                    public void onComplete(boolean isSuccess, String result) {
                        if (isSuccess) {
                            mDialog.dismiss();
                            // The URL is built from the directory the signing response returns
                            // plus the generated name, not from the save key sent above.
                            String audioUrl = "/" + upaiyunInfo.getDir() + "/" + uploadpath;

                            Map<String, String> params = new HashMap<>();
                            params.put("url", audioUrl);
                            params.put("size", "" + length);
                            params.put("dur", voiceDur);
                            params.put("md5", md5);
                            params.put("ext", "aac");

                            // This JSON replaces the server's voice info and goes out as
                            // voiceDescInfo in the save that follows.
                            audioString = JSON.toJSONString(params);

                            // The upload dialog is dismissed first, and saveUserInfo then shows
                            // its own progress indicator.
                            saveUserInfo();

                        } else {
                            ToastUtil.show("又拍云上传语音信息失败");
                            mDialog.dismiss();
                        }
                    }
                }, new bza() {
                    @Override
                    public void onRequestProgress(long bytesWrite, long contentLength) {

                    }
                });
            }

            @Override
            public void onFail(String errcode, String msg) {
                ToastUtil.show("系统上传语音信息失败");
                mDialog.dismiss();
            }
        });
    }

    /**
     * Maps a stature code to its label: 0 is undisclosed, 11–14 are the female labels, and 21, 22,
     * 33 and 34 are the male ones. Any other code gives an empty label.
     */
    private String getFigure(int stature) {
        String figureStr = "";
        switch (stature) {
            case 0:
                figureStr = "保密";
                break;
            case 11:
                figureStr = "丰满型";
                break;
            case 12:
                figureStr = "高挑型";
                break;
            case 13:
                figureStr = "小巧型";
                break;
            case 14:
                figureStr = "微胖型";
                break;
            case 21:
                figureStr = "肌肉型";
                break;
            case 22:
                figureStr = "精干型";
                break;
            case 33:
                figureStr = "偏瘦型";
                break;
            case 34:
                figureStr = "微胖型";
                break;
        }
        return figureStr;
    }
}
