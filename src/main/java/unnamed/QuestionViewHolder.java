/*
 * Renders a question message with its answer choices in a list and lets the user pick one answer
 * per question. bindContentView parses AskInfo from the attachment JSON, tracks the bound question
 * id and rebuilds the answer adapter. A tap posts the chosen answer and the question id as a
 * MsgRefreshEvent on the default EventBus.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.adapter.QuestionAdapter;
import com.sylavex.lib.bean.AnswersInfo;
import com.sylavex.lib.bean.AskInfo;
import com.sylavex.lib.event.MsgRefreshEvent;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.liaohai.sq.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuestionViewHolder extends MsgViewHolderBase {
    private TextView titleText;
    private TextView labelText;
    private RecyclerView answerList;
    private QuestionAdapter answerAdapter;

    private AskMessageAttachment attachment;
    private String questionId;
    /**
     * Kept per holder instance, not per message, and reset when a different question is bound.
     * After one answer, further taps on this holder for the same question do nothing.
     */
    private Boolean canAnswer = true;

    @Override
    public int getContentResId() {
        return R.layout.chat_question_five1;
    }

    @Override
    public void inflateContentView() {
        titleText =  view.findViewById(R.id.tv_question_title);
        labelText = view.findViewById(R.id.tv_question_label);
        answerList = view.findViewById(R.id.rv_question);
    }

    @Override
    public void bindContentView() {
        attachment = (AskMessageAttachment) message.getAttachment();

        AskInfo askInfo = GsonFactory.fromJson(attachment.getJson(), AskInfo.class);
        // Concatenation gives the id's string form, so 42 becomes "42"; rebinding the same
        // question keeps canAnswer false after an answer, while a new id turns it back on.
        String boundId = askInfo.getId() + "";
        if (!boundId.equals(questionId)) {
            canAnswer = true;
        }
        questionId = boundId;

        titleText.setText(askInfo.getTitle().toString());
        // Fixed label, not taken from AskInfo: it says she has set the question she cares about
        // most and wants your answer.
        labelText.setText("她设置了最关心的问题需要你回答哦！");
        List<AnswersInfo> answersInfos = askInfo.getAnswers();
        List<String> answers = new ArrayList<>();
        // Only each answer's text is kept, in list order, so a position from the click listener
        // indexes the same answer.
        for (AnswersInfo info : answersInfos) {
            answers.add(info.getText());
        }
        setupAnswerList(answers);
    }

    public void sendRefreshEvent(String answer,String questionId){
        EventBus.getDefault().post(new MsgRefreshEvent(answer,questionId));
    }

    /**
     * A new adapter and layout manager are created on every bind, replacing the previous ones.
     */
    private void setupAnswerList(List<String> answers){
        answerAdapter = new QuestionAdapter(R.layout.item_question, answers);
        answerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        answerList.setAdapter(answerAdapter);

        answerAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                // 只允许回答一次
                if(canAnswer){
                    // questionId is read from the field at click time, so it is the id of the
                    // question most recently bound to this holder.
                    sendRefreshEvent(answers.get(position).toString(),questionId);
                    canAnswer = false;
                }
            }
        });

    }

    protected QuestionViewHolder() {
        super(null);
    }

}
