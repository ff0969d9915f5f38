/*
 * Feedback screen built on BaseFeedbackActivity that adds a phone field and four category radio
 * buttons, which one shared listener keeps mutually exclusive by hand. initViewAfter must run
 * before requestData, because it binds phoneEdit and sets the starting selection whose tag becomes
 * the request's type. The same language/region test picks both the contact label and whether the
 * contact input is sent under "qq" or "facebook".
 */
package com.common.activity;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.feedback.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseFeedbackActivity{

    private EditText phoneEdit;

    private CompoundButton checkedButton;

    /**
     * Only the content and the email are validated, and the email check is passed false; the phone
     * field is not checked here.
     */
    @Override
    public boolean checkInput() {
        return checkContent() && checkEmail(false);
    }

    /**
     * Runs the base success handling first, then also clears the phone field that this class adds.
     */
    @Override
    public void feedbackSus(){
        super.feedbackSus();
        resetEdit(phoneEdit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_common_feedback;
    }

    @Override
    public void initViewAfter() {
        phoneEdit = findViewById(R.id.et_phone);
        TextView tvFeedback = findViewById(R.id.tv_feedback);
        RadioButton rbImprove = findViewById(R.id.rb_improve);
        RadioButton rbComplain = findViewById(R.id.rb_complain);
        RadioButton rbTucao = findViewById(R.id.rb_tucao);
        RadioButton rbBug = findViewById(R.id.rb_bug);
        rbImprove.setOnCheckedChangeListener(checkChangeListener);
        rbComplain.setOnCheckedChangeListener(checkChangeListener);
        rbTucao.setOnCheckedChangeListener(checkChangeListener);
        rbBug.setOnCheckedChangeListener(checkChangeListener);
        // rbImprove is taken as the starting selection, so the first other button that gets
        // checked will uncheck it.
        checkedButton = rbImprove;

        // Chinese language or a non-foreign setup relabels the contact field for QQ; requestData
        // uses the same condition to choose the JSON key.
        if(isZhLanguage() || !isForeign()){
            tvFeedback.setText(R.string.com_feedback_contact_QQ);
        }
    }

    private final CompoundButton.OnCheckedChangeListener checkChangeListener=((buttonView, isChecked) -> updateCheckedButton(buttonView,isChecked));

    /**
     * Only a newly checked button matters: the previous one is unchecked and replaced. That
     * setChecked(false) re-enters this listener with isChecked false, which does nothing, so the
     * calls do not recurse.
     */
    private void updateCheckedButton(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            checkedButton.setChecked(false);
            checkedButton = buttonView;
        }
    }

    @Override
    public JSONObject requestData() {
        JSONObject jsonObject = new JSONObject();
        String content = et_content.getText().toString();
        String email = et_email.getText().toString();
        String phone = phoneEdit.getText().toString();
        String qq = et_facebook.getText().toString();
        // The category sent to the server is the tag of whichever button is currently selected.
        String type = checkedButton.getTag().toString();

        try {
            jsonObject.put("type",type);
            jsonObject.put("content",content);
            jsonObject.put("email",email);
            jsonObject.put("phonenum",phone);
            // The single et_facebook input is sent under either "qq" or "facebook", never under
            // both.
            if(isZhLanguage() || !isForeign()){
                jsonObject.put("qq",qq);
            }else{
                jsonObject.put("facebook",qq);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


}
