/*
 * Runs one quiz round. getQuestions loads the list, and showQuestion shows the current question
 * and restarts the ring timer, driven by mTick on the main-thread handler. answer or the timer
 * then calls endRound, which submits the score. mRoundOver makes the end path run once even if a
 * click and a timeout both arrive. httpResponse tells the two requests apart by tag (1 questions,
 * 2 score) and closes the screen in every case except a usable question list.
 */
package com.example.basemode.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basemode.R;
import com.example.basemode.adapter.game.QaGameAnswerAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.GetQuestionsEntity;
import com.example.basemode.entity.QuestionEntity;
import com.example.basemode.entity.UpDateGameScoreEntity;
import com.example.basemode.event.UpdateScoreEvent;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.basemode.widget.CircularProgressView;
import com.example.netkreport.http.security.DecryptManager;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 答题：一次一题，圆环 10 秒倒计时。答对得 1 分换下一题，答错、超时或题目答完结束本局，
 * 提交得分（扣 StrengthExertion 体力）后发 UpdateScoreEvent 并关闭。
 */
public class GameActivity extends BaseActivity {

    // 圆环每 100 毫秒走 1%，100% 即超时
    private static final long PROGRESS_STEP = 100;
    // 最后 3 秒圆环变红
    private static final int PROGRESS_WARN = 70;

    private CircularProgressView mProgressView;
    private TextView tvTitle;
    private TextView tvScore;
    private RecyclerView mRecyclerView;
    /**
     * Main-looper handler, so mTick runs on the UI thread and may touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<QuestionEntity> mQuestions;
    /**
     * Position of the shown question in mQuestions; starts at 0.
     */
    private int mIndex;
    private int mScore;
    private boolean mRoundOver;

    /**
     * One step per run: 100 runs of 100 ms give the 10-second limit, with the colour turning red
     * at step 70, after 7 seconds.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            int progress = mProgressView.getProgress() + 1;
            mProgressView.setProgress(progress);
            // Equality, so the colour is set once and not on every later step.
            if (progress == PROGRESS_WARN) {
                mProgressView.setProgColorRed();
            }
            if (progress >= 100) {
                endRound();
            } else {
                // Re-posts itself only while under 100, so the chain stops on timeout.
                mHandler.postDelayed(this, PROGRESS_STEP);
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_game;
    }

    @Override
    public void initView() {
        mProgressView = findView(R.id.cpv_qa_game);
        tvTitle = findView(R.id.tv_qa_game_title);
        tvScore = findView(R.id.tv_qa_game_score);
        mRecyclerView = findView(R.id.rv_qa_game_answer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvScore.setText(getString(R.string.game_score_now, mScore));
    }

    @Override
    public void getDataListening() {
        getQuestions();
    }

    @Override
    public void showDataListening() {
    }

    private void showQuestion() {
        final QuestionEntity question = mQuestions.get(mIndex);
        tvTitle.setText(question.getTitle());
        QaGameAnswerAdapter adapter = new QaGameAnswerAdapter(question.getAnswers());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes the same answers list the adapter was built from.
                answer(question.getAnswers().get(position));
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Any pending step is removed before the restart so only one timer chain runs.
        mHandler.removeCallbacks(mTick);
        mProgressView.setRestColor();
        mProgressView.setProgress(0);
        mHandler.postDelayed(mTick, PROGRESS_STEP);
    }

    private void answer(QuestionEntity.answer answer) {
        // Clicks after the round has ended are ignored.
        if (mRoundOver) {
            return;
        }
        if (!answer.isRight()) {
            endRound();
            return;
        }
        mScore++;
        tvScore.setText(getString(R.string.game_score_now, mScore));
        // With 3 questions all answered right, mIndex reaches 3, the score is 3 and the round
        // ends.
        mIndex++;
        if (mIndex < mQuestions.size()) {
            showQuestion();
        } else {
            endRound();
        }
    }

    private void endRound() {
        if (mRoundOver) {
            return;
        }
        // Set before the request so a later tick or click cannot submit twice.
        mRoundOver = true;
        mHandler.removeCallbacks(mTick);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("integralNum", mScore);
        // 0 when the starting screen passed no StrengthExertion extra.
        paramMap.put("strengthExertion", getIntent().getIntExtra("StrengthExertion", 0));
        Map<String, Object> requestMap = requestMap("/play/answer/answer", paramMap);
        // Request not allowed: the screen closes without submitting.
        if (requestMap == null) {
            finish();
            return;
        }
        Observable<BaseModel<UpDateGameScoreEntity>> observable = RtRxOkHttp.getApiService(
                RequestBodyUtils.getDecryptManager(requestMap)).upDateGameScore(RequestBodyUtils.getBody(requestMap));
        RtRxOkHttp.getInstance().createRtRx(observable, this, 2);
    }

    private void getQuestions() {
        Map<String, Object> requestMap = requestMap("/play/answer/questions", new HashMap<>());
        if (requestMap == null) {
            finish();
            return;
        }
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        Observable<BaseModel<GetQuestionsEntity>> observable = RtRxOkHttp.getApiService(decryptManager).getQustionsList(body);
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    /**
     * Null when the path is restricted or there is no SDK uid yet: nothing can be sent.
     */
    private Map<String, Object> requestMap(String keyStr, Map<String, Object> paramMap) {
        if (!EventInit.getInstance().getHttpCar().checkHttpAction(keyStr)
                || TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            return null;
        }
        return RequestBodyUtils.getRequestMap(keyStr, paramMap);
    }

    @Override
    public void httpResponse(Object response, boolean success, int type) {
        BaseModel bm = (BaseModel) response;
        boolean ok = bm != null && bm.code == 200 && bm.data != null;
        // A question list is used only when type is 1, the response is ok and the list is
        // non-empty; the first question (index 0) is then shown.
        if (type == 1 && ok && ((GetQuestionsEntity) bm.data).getQuestions() != null
                && !((GetQuestionsEntity) bm.data).getQuestions().isEmpty()) {
            mQuestions = ((GetQuestionsEntity) bm.data).getQuestions();
            showQuestion();
            return;
        }
        if (type == 2 && ok) {
            UpDateGameScoreEntity score = (UpDateGameScoreEntity) bm.data;
            EventBus.getDefault().post(new UpdateScoreEvent(score.getIntegralNum(), score.getStrength(), score.getTotalIntegralNum()));
        } else if (bm != null && !TextUtils.isEmpty(bm.message)) {
            toastMsg(bm.message);
        }
        // Reached by both requests except in the question-list case, so the screen closes after
        // submitting or on failure.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so no step runs on a destroyed screen.
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }
}
