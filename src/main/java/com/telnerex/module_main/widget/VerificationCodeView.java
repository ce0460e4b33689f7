/*
 * Shows a four-slot verification code entry where a hidden EditText takes every keystroke and the
 * four TextViews only display it. Each typed character is moved into the slot named by textNum,
 * the EditText is emptied, the next slot is highlighted and textNum advances. The delete key moves
 * textNum back, and a tap on a slot moves it to that slot. After each change setCheckSMSVerifyCode
 * reports either the joined four-character code or an empty string to the listener, so
 * setCheckSMSVerifyCodeListener must be called before the user can type or delete.
 */
package com.telnerex.module_main.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.CheckSMSVerifyCodeListener;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VerificationCodeView  extends RelativeLayout implements View.OnClickListener {
    private EditText et_teta_input ;
    /**
     * Four display slots, index 0 to 3, filled left to right; their trimmed text is what
     * setCheckSMSVerifyCode joins.
     */
    private TextView[] textViews ;

    public void setCheckSMSVerifyCodeListener(CheckSMSVerifyCodeListener listener) {
        this.listener = listener;
    }

    private CheckSMSVerifyCodeListener listener ;

    /**
     * Index of the slot the next character goes into, kept as a string "0" to "3"; "4" means the
     * fourth slot was just filled. init sets it to "0" before any input arrives.
     */
    private String textNum = "";

    public VerificationCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    public VerificationCodeView(Context context) {
        this(context,null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void init(Context context,AttributeSet attrs,int defStyleAttr){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_identifying_code,this);
        textViews = new TextView[4];
        textViews[0] = view.findViewById(R.id.tv_teta_lab1);
        textViews[1] = view.findViewById(R.id.tv_teta_lab2);
        textViews[2] = view.findViewById(R.id.tv_teta_lab3);
        textViews[3] = view.findViewById(R.id.tv_teta_lab4);
        et_teta_input = view.findViewById(R.id.et_teta_input);
        // The cursor is hidden because typed characters never stay in the EditText; they are shown
        // in the slots instead.
        et_teta_input.setCursorVisible(false);
        for (TextView textView:textViews){
            textView.setOnClickListener(this);
        }
        textNum = "0";

        //设置获得焦点
        et_teta_input.setFocusable(true);
        et_teta_input.setFocusableInTouchMode(true);
        // Focus must be on the hidden EditText so the soft keyboard opened next sends its
        // keystrokes there.
        et_teta_input.requestFocus();
        Tools.showInputMethod(context,et_teta_input);
//      默认获取焦点
        textViews[0].setBackgroundResource(R.drawable.verification_edit_bg_focus);
        setListener();
    }

//  设置图标的样式
    private void setNormalTextStyle(int index){
        // Highlights slot index and restyles every other slot by its content through
        // setTextBgColor; index 4 matches no slot, so all four are styled by content alone, as
        // after the last digit.
        for (int i =0 ; i<4 ;i++){
            if (i == index){
                textViews[index].setBackgroundResource(R.drawable.verification_edit_bg_focus);
            }else {
                this.setTextBgColor(i);
            }
        }
    }

//  为et_teta_input添加输入改变的监听事件
    private void setListener(){
        et_teta_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The guard matters because each branch calls et_teta_input.setText(""), which
                // fires this watcher again with an empty Editable; that nested call returns here
                // without touching the slots.
                if (!s.toString().equals("")){
                    if (textNum.equals("0")){
                        // Everything currently in the EditText goes into one slot, so a pasted
                        // "12" puts both characters in slot 0.
                        textViews[0].setText(s.toString().trim());
                        et_teta_input.setText("");
                        VerificationCodeView.this.setNormalTextStyle(1);
                        textNum = "1";
                    }else if(textNum.equals("1")){
                        textViews[1].setText(s.toString().trim());
                        et_teta_input.setText("");
                        VerificationCodeView.this.setNormalTextStyle(2);
                        textNum="2";
                    }else if(textNum.equals("2")){
                        textViews[2].setText(s.toString().trim());
                        et_teta_input.setText("");
                        VerificationCodeView.this.setNormalTextStyle(3);
                        textNum = "3";
                    }else if (textNum.equals("3")){
                        textViews[3].setText(s.toString().trim());
                        et_teta_input.setText("");
                        VerificationCodeView.this.setNormalTextStyle(4);
                        textNum = "4";
                    }else {
                        VerificationCodeView.this.setNormalTextStyle(4);
                        et_teta_input.setText("");
                        textNum = "0";
                    }
                    // Runs after every accepted character, so the listener gets "" until all four
                    // slots hold text.
                    setCheckSMSVerifyCode();
                }
            }
        });

        et_teta_input.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode){
                    case KeyEvent.KEYCODE_DEL:
                        // Only ACTION_DOWN deletes, so one press clears one slot rather than
                        // acting on both down and up; returning true keeps the EditText from
                        // handling the key itself. The value from onKeyDelete is not used.
                        if (event.getAction()== KeyEvent.ACTION_DOWN){
                            if (onKeyDelete()){

                            }
                            return true;
                        }else {
                            return false;
                        }
                }
                return false;

            }
        });
    }
//当按下删除操作
    public boolean onKeyDelete(){
        // position counts from the right: textNum "0" maps to 3 and acts on slot 0, "3" maps to 0
        // and acts on slot 3. Any other textNum, including "4", matches no case and nothing is
        // cleared.
        int position = -1;
        switch (textNum){
            case "0":
                position = 3;
                break;
            case "1":
                position = 2;
                break;
            case "2":
                position = 1;
                break;
            case "3":
                position = 0;
                break;
            default:
                break;
        }

        // If the current slot is empty, the highlight steps back to the previous slot without
        // clearing it; if it holds text, it is cleared and stays current. Example after typing 1
        // and 2 (textNum "2"): the first delete unhighlights empty slot 2 and sets "1", the second
        // clears the 2 in slot 1 and keeps "1", the third steps back to "0", and the fourth clears
        // the 1 in slot 0.
        switch (position){
            case 3:
                // Both branches for slot 0 do the same thing: clear it, keep it highlighted and
                // stay at "0".
                if (textViews[0].getText().toString().trim().equals("")){
                    textViews[0].setText("");
                    et_teta_input.setText("");
                    setNormalTextStyle(0);
                    textNum = "0";
                }else if(!textViews[0].getText().toString().trim().equals("")){
                    textViews[0].setText("");
                    et_teta_input.setText("");
                    setNormalTextStyle(0);
                    textNum = "0";
                }
                setCheckSMSVerifyCode();
                break;
            case 2:
                if (textViews[1].getText().toString().trim().equals("")){
                    textViews[1].setText("");
                    et_teta_input.setText("");
                    textViews[1].setBackgroundResource(R.drawable.verification_edit_bg_normal);
                    textViews[0].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                    textNum = "0";
                }else if (!textViews[1].getText().toString().trim().equals("")){
                    textViews[1].setText("");
                    et_teta_input.setText("");
                    textViews[1].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                    textNum = "1";
                }
                setCheckSMSVerifyCode();
                break;
            case 1:
                if (textViews[2].getText().toString().trim().equals("")){
                    textViews[2].setText("");
                    et_teta_input.setText("");
                    textViews[2].setBackgroundResource(R.drawable.verification_edit_bg_normal);
                    textViews[1].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                    textNum = "1";
                }else if(!textViews[2].getText().toString().trim().equals("")){
                    textViews[2].setText("");
                    et_teta_input.setText("");
                    textViews[2].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                    textNum = "2";
                }
                setCheckSMSVerifyCode();
                break;
            case 0:
                if (textViews[3].getText().toString().trim().equals("")){
                    textViews[3].setText("");
                    et_teta_input.setText("");
                    textViews[3].setBackgroundResource(R.drawable.verification_edit_bg_normal);
                    textViews[2].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                    textNum = "2";
                }else if (!textViews[3].getText().toString().trim().equals("")){
                    textViews[3].setText("");
                    et_teta_input.setText("");
                    textViews[3].setBackgroundResource(R.drawable.verification_edit_bg_focus);
                    textNum = "3";
                }
                setCheckSMSVerifyCode();
                break;
            default:
                break;
        }
        // Always false, whatever was cleared.
        return false;
    }
    //获取验证码
    private void setCheckSMSVerifyCode() {
        // A code is built only when all four trimmed slots are non-empty; otherwise the listener
        // receives "".
        if (!textViews[0].getText().toString().trim().equals("") &&
                !textViews[1].getText().toString().trim().equals("") &&
                !textViews[2].getText().toString().trim().equals("") &&
                !textViews[3].getText().toString().trim().equals("")) {
            String streamNo = textViews[0].getText().toString().trim()
                    + textViews[1].getText().toString().trim()
                    + textViews[2].getText().toString().trim()
                    + textViews[3].getText().toString().trim();
            // A slot holding more than one character, for example from a paste, makes the joined
            // string longer than 4, and then the listener is not called at all, neither with the
            // code nor with "".
            if (streamNo != null && streamNo.length() == 4) {
                listener.checkSMSVerifyCodeListener(streamNo);
                // The keyboard is hidden only after a complete code has been reported.
                Tools.hideInputMethod(getContext(),et_teta_input);
            }
        } else {
            listener.checkSMSVerifyCodeListener("");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
      // Records the click with the Sensors Data SDK before handling it.
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      // Tapping a slot makes it current: it is highlighted, the others are styled by content, and
      // textNum points at it so the next character overwrites it; text in the other slots is left
      // as it is.
      int id = v.getId();
      if (id == R.id.tv_teta_lab1) {
              textViews[0].setBackgroundResource(R.drawable.verification_edit_bg_focus);
              setTextBgColor(1);
              setTextBgColor(2);
              setTextBgColor(3);
              textNum = "0";
              setVisiableInput();
      } else if (id == R.id.tv_teta_lab2) {
              textViews[1].setBackgroundResource(R.drawable.verification_edit_bg_focus);
              setTextBgColor(0);
              setTextBgColor(2);
              setTextBgColor(3);
              textNum = "1";
              setVisiableInput();
      } else if (id == R.id.tv_teta_lab3) {
              textViews[2].setBackgroundResource(R.drawable.verification_edit_bg_focus);
              setTextBgColor(0);
              setTextBgColor(1);
              setTextBgColor(3);
              textNum = "2";
              setVisiableInput();
      } else if (id == R.id.tv_teta_lab4) {
              textViews[3].setBackgroundResource(R.drawable.verification_edit_bg_focus);
              setTextBgColor(0);
              setTextBgColor(1);
              setTextBgColor(2);
              textNum = "3";
              setVisiableInput();
      }
    }

//  按输入框是否为空设置其样式
    private void setTextBgColor(int pos){
        // The focus drawable marks both the current slot and any filled slot; only empty,
        // non-current slots get the normal drawable.
        if (!textViews[pos].getText().toString().trim().equals("")){
            textViews[pos].setBackgroundResource(R.drawable.verification_edit_bg_focus);
        }else {
            textViews[pos].setBackgroundResource(R.drawable.verification_edit_bg_normal);
        }
    }

//显示软键盘
    private void setVisiableInput(){
        Tools.showInputMethod(getContext(),et_teta_input);
    }
//设置为验证码错误时的样式
    public void setErrorTextStyle(){
        // Clears all four slots, gives them the error drawable and resets textNum so the next
        // character goes into slot 0. The first accepted character then restyles every slot
        // through setNormalTextStyle, which removes the error look. The listener is not notified
        // here.
        et_teta_input.setFocusable(true);
        et_teta_input.setFocusableInTouchMode(true);
        et_teta_input.requestFocus();

        textViews[0].setBackgroundResource(R.drawable.verification_edit_bg_error);
        textViews[1].setBackgroundResource(R.drawable.verification_edit_bg_error);
        textViews[2].setBackgroundResource(R.drawable.verification_edit_bg_error);
        textViews[3].setBackgroundResource(R.drawable.verification_edit_bg_error);

        textViews[0].setText("");
        textViews[1].setText("");
        textViews[2].setText("");
        textViews[3].setText("");
        setVisiableInput();
        textNum = "0";
    }

}
