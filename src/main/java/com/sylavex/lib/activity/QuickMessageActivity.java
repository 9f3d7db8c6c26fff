/*
 * Lets the user edit a list of quick-reply texts. initData fetches the saved list from
 * /v1/textChat/getQuickTextList and shows it in a RecyclerView. The add button filters the typed
 * text and appends it, row delete buttons remove entries, and the submit button posts the whole
 * list as a JSON array to /v1/textChat/saveQuickText. The state string tracks unsaved work, and
 * the return button asks before leaving only when it is "3". Tapping a row posts a MsgRefreshEvent
 * carrying its text on EventBus, then saves the list and closes the screen.
 */
package com.sylavex.lib.activity;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.adapter.QuickMessageAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.event.MsgRefreshEvent;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.MyDialogTool;
import com.sylavex.lib.util.ViewClickUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import unnamed.QuickAdapter;
import unnamed.R;
import unnamed.ToastUtil;

public class QuickMessageActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mRvGreetMessage;
    private EditText mEdContent;
    private TextView mTvAddText,mTvsumit;
    /**
     * Backs the adapter: adds and deletes change this list and then notify the adapter, and
     * postMessage serialises it as it stands. It stays null until the list reply arrives.
     */
    private List<String> mListContent;
    private QuickMessageAdapter mQuickMessageAdapter;
    /**
     * Filled by getBadWordsData, and stays empty when UserInfoManager has no stored word list.
     */
    private List<String> mBadWordData;
    /**
     * Only "3" makes the return button prompt; "1" (initial) and "2" (save sent) let it finish at
     * once.
     */
    private String state="1";
    private LinearLayout mLlReturn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_message);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRvGreetMessage = findViewById(R.id.rv_quick_message);
        mEdContent = findViewById(R.id.et_text_content);
        mTvAddText = findViewById(R.id.tv_add_text);
        mTvsumit=findViewById(R.id.tv_save_person_data);
        mTvsumit.setVisibility(View.VISIBLE);
        mTvsumit.setText("提交");
        mTvsumit.setTextColor(getResources().getColor(R.color.colorNavigationTitle));
        mLlReturn = findViewById(R.id.ll_return);
    }

    @Override
    public void setListener() {
        mTvsumit.setOnClickListener(this);
        mTvAddText.setOnClickListener(this);
        mLlReturn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        initTitle("快捷回复");
        // getBadWordsData is a plain local read, while the list request is answered later in its
        // callback.
        getGreetMessageList();
        getBadWordsData();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.tv_add_text){
            if (mListContent == null) {
                // The saved list has not arrived (or failed to load), so there is nothing to add to
                return;
            }
            if (mEdContent.getText().toString().equals("")){
                ToastUtil.showWarning("输入内容为空，请重新输入");
            }else{
                state="3";
                // Filtering rewrites the EditText, so the add on the next line reads the filtered
                // text, not the raw input.
                replaceBadWords(mEdContent.getText().toString());
                mListContent.add(mEdContent.getText().toString());
                mQuickMessageAdapter.notifyDataSetChanged();
                mEdContent.setText("");
            }
        }
        if(id==R.id.tv_save_person_data){
            // Submit always sends code "1", which adds the success toast before the screen closes.
            state="2";
            postMessage("1");
        }
        if (id==R.id.ll_return){
            if (state.equals("3")){
                MyDialogTool.showCustomDialog(this, "还未保存，是否保存", new MyDialogTool.DialogCallBack() {
                    // Confirm saves the list, and a successful save then finishes the screen.
                    @Override
                    public void setOnConfrimListener() {
                        state="2";
                        postMessage("1");
                    }

                    // Cancel leaves state at "3" and keeps the screen open.
                    @Override
                    public void setOnCancelListener() {

                    }
                });
            }else{
                finish();
            }
        }
    }

    /**
     *  过滤敏感词
     */
    private void replaceBadWords(String content) {
        // Collects every digit of the input in order, skipping all other characters.
        String str = "";
        if(content != null&&!"".equals(content)) {
            for (int i = 0; i < content.length(); i++) {
                if ((content.charAt(i) >= '0' && content.charAt(i) <= '9')) {
                    str += content.charAt(i);
                }
            }
        }

        // Five or more digits anywhere replace the whole text with six asterisks, and the word
        // list is then not applied. For example, "a1b2c3d4e5" yields "12345" and becomes "******".
        if(str.length()>=5){
            mEdContent.setText("******");
        }else if(mBadWordData!=null){
            // Each bad word is replaced everywhere by "***" in turn, so later words are matched
            // against text already masked by earlier ones. The field is rewritten after each word
            // and ends with all replacements applied.
            for (String badword : mBadWordData) {
                content=content.replace(badword,"***");
                mEdContent.setText(content);
            }
        }

    }

    /**
     * 跟新敏感词库
     */
    private void getBadWordsData() {
        // Any exception is swallowed, such as from an entry shorter than two characters, keeping
        // only the words added before it.
        try {
            String badWordList = UserInfoManager.getBadWords();
            mBadWordData = new ArrayList<>();
            if (badWordList!=null) {
                // Each comma-separated entry loses its first and last character, so the entry 'ab'
                // becomes ab.
                List<String> tempList = Arrays.asList(badWordList.split(","));
                for (int i = 0; i < tempList.size(); i++) {
                    mBadWordData.add(tempList.get(i).substring(1, tempList.get(i).length() - 1));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取快捷消息列表
     */
    private void getGreetMessageList() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // Posts an empty parameter map; the reply handling below builds mListContent and the list
        // view.
        OkGoUtils.doStringPostRequest(QuickMessageActivity.this, map, "/v1/textChat/getQuickTextList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The brackets are stripped first. "[]" gives an empty string and an empty list,
                // while ["hi","ok"] gives hi and ok, read as a JSON array.
                String content = result.substring(1,result.length()-1);
                if(content.equals("")){
                    mListContent = new ArrayList<>();
                    initRvList();
                }else {
                    mListContent = new ArrayList<>();
                    try {
                        JSONArray tempList = new JSONArray(result);
                        for(int i=0;i<tempList.length();i++){
                            mListContent.add(tempList.optString(i));
                        }
                    } catch (JSONException e) {
                        // A reply that is not a JSON array leaves the list empty
                    }
                    initRvList();
                }

            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRvList() {
        // The adapter is built once over mListContent, and later calls only refresh it.
        if(mQuickMessageAdapter==null){
            mQuickMessageAdapter = new QuickMessageAdapter(true,this,R.layout.item_quick_message,mListContent);
            mRvGreetMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRvGreetMessage.setAdapter(mQuickMessageAdapter);
        }else{
            mQuickMessageAdapter.notifyDataSetChanged();
        }
        // Row delete buttons (ll_delete) remove their entry from the backing list.
        mQuickMessageAdapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(QuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_delete){
                    // Removes by value, so with duplicate texts the first equal entry goes, which
                    // may not be the tapped row.
                    mListContent.remove(mListContent.get(position));
                    mQuickMessageAdapter.notifyDataSetChanged();
                }
            }
        });
        mQuickMessageAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                // A false result from ViewClickUtil.singleClick() drops the tap, so rapid repeat
                // taps do not post the event or save twice.
                if (!ViewClickUtil.singleClick()){
                    return;
                }
                EventBus.getDefault().post(new MsgRefreshEvent(mListContent.get(position),""));
                // Code "2" saves the current list without a toast, and the save's success then
                // closes the screen after the event has carried the chosen text.
                postMessage("2");
            }
        });

    }

    /**
     * 消息提交保存
     */
    private void postMessage(String code) {
        if (mListContent == null) {
            // Nothing was loaded: saving an empty list would erase the saved replies
            return;
        }
        Map<String,String> params = new ArrayMap<>();
        // The whole current list is sent as one JSON array string, for example ["hi","ok"].
        JSONArray array = new JSONArray(mListContent);
        params.put("texts", array.toString());
        OkGoUtils.doStringPostRequest(QuickMessageActivity.this, params, "/v1/textChat/saveQuickText", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                if(code.equals("1")) {
                    ToastUtil.showSuccess("提交成功");
                }
                // Any successful save finishes the screen. On failure the screen stays open.
                finish();
            }
            @Override
            public void onFail(String code, String errorMsg) {
                // Not saved: return asks again before leaving
                state="3";
            }
        });
    }
}
