/*
 * Builds the side menu from residemenu and keeps its two labels in static fields, so the static
 * setmessageKey and getFormalUser can refresh them from elsewhere; both need the constructor to
 * have run first. A tap opens the login page unless a user is logged in and taps the file item or
 * the status item. getFormalUser asks the server on a worker thread and posts the answer back to
 * the status label.
 */
package com.example.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.supermap.AccountManagementLoginActivity;
import com.example.supermap.FormalUserActivity;
import com.example.supermap.PersonnelFileActivity;
import com.example.supermap.R;
import com.example.utils.QHApplication;

import java.net.URLEncoder;

/**
 * 侧滑菜单：登录（登陆后显示用户名）、个人档案、正式用户状态；未登录时后两项打开登录页
 */
public class ResideMenu extends FrameLayout implements View.OnClickListener {
	private static TextView loginTxt;
	/** 正式用户状态 */
	public static TextView formal_userTxt;

	public ResideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.residemenu, this);
		loginTxt = (TextView) findViewById(R.id.menu_login);
		formal_userTxt = (TextView) findViewById(R.id.formal_user);
		loginTxt.setOnClickListener(this);
		findViewById(R.id.menu_file).setOnClickListener(this);
		formal_userTxt.setOnClickListener(this);
		setmessageKey();
		getFormalUser();
	}

	@Override
	public void onClick(View v) {
		// The login label always lands here, whether or not a user is logged in.
		Class<?> target = AccountManagementLoginActivity.class;
		if (QHApplication.LOGIN_USERNAME != null && v.getId() == R.id.menu_file) {
			target = PersonnelFileActivity.class;
		} else if (QHApplication.LOGIN_USERNAME != null && v.getId() == R.id.formal_user) {
			target = FormalUserActivity.class;
		}
		getContext().startActivity(new Intent(getContext(), target));
	}

	/** 显示登陆用户名 */
	public static void setmessageKey() {
		loginTxt.setText(QHApplication.LOGIN_USERNAME != null ? QHApplication.LOGIN_USERNAME : "登录");
	}

	/** 向服务器查询登陆用户是否为正式用户 */
	public static void getFormalUser() {
		if (QHApplication.LOGIN_USERMAILE == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// URL-encoding the mail keeps characters such as "@" and "+" from breaking the
					// query, so "a+b@c" becomes "a%2Bb%40c".
					final String state = QHApplication.get("/SuperMapAPP/GetFormalUser?username="
							+ URLEncoder.encode(QHApplication.LOGIN_USERMAILE, "UTF-8"));
					// A null reply leaves the label and isFormalUser as they were.
					if (state == null) {
						return;
					}
					// View.post moves the update onto the UI thread, because views may only be
					// changed from that thread and not from this worker.
					formal_userTxt.post(new Runnable() {
						@Override
						public void run() {
							// trim tolerates surrounding whitespace or a newline in the reply. Any
							// text other than "true" or "checking" shows the application prompt.
							QHApplication.isFormalUser = state.trim().equals("true");
							if (QHApplication.isFormalUser) {
								formal_userTxt.setText("正式用户");
								formal_userTxt.setTextColor(Color.rgb(0, 128, 0));
							} else if (state.trim().equals("checking")) {
								formal_userTxt.setText("审核中");
								formal_userTxt.setTextColor(Color.BLUE);
							} else {
								formal_userTxt.setText("申请正式用户");
								formal_userTxt.setTextColor(Color.rgb(0x21, 0x21, 0x21));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
