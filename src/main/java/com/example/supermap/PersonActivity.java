/*
 * Lets the user toggle which support modules appear on the home page. catalogue builds the seven
 * modules from three parallel arrays. onCreate checks the rows whose id is already in
 * QHApplication.Person_XZ, and each tap adds or removes that module and sets
 * QHApplication.bianhua.
 */
package com.example.supermap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utils.Person;
import com.example.utils.QHApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块列表：点击一个模块把它加入首页或从首页移除
 */
public class PersonActivity extends Activity {
	/** 可添加的模块：技术支持页的七个功能 */
	private static final String[] NAMES = { "拨打热线", "预约电话支持", "视频技术支持",
			"邮箱提问", "缺陷提交", "超图知道", "技术博客" };
	/**
	 * NAMES, IMAGES and ACTIONS are read by the same index, so all three must keep the same length
	 * and order.
	 */
	private static final String[] IMAGES = { "support_call", "support_subscribe",
			"support_video", "support_email", "support_defects", "support_know",
			"support_blog" };
	/** 各模块页面在 AndroidManifest.xml 中的 action */
	private static final String[] ACTIONS = { "HOTLINE", "APPOINTMENT",
			"VIDEOTECH", "EMAILQUESTIONS", "DEFECT", "FAQ", "BLOG" };
	private List<Person> persons;

	/** 模块目录，id 从 "1" 开始 */
	public static List<Person> catalogue() {
		List<Person> persons = new ArrayList<Person>();
		for (int i = 0; i < NAMES.length; i++) {
			Person person = new Person();
			// Ids are 1-based positions. The fifth entry gets id "5", image SERVER +
			// "/files/support_defects.png" and module "com.example.supermap.DEFECT".
			person.setId(String.valueOf(i + 1));
			person.setName(NAMES[i]);
			person.setImage(QHApplication.SERVER + "/files/" + IMAGES[i] + ".png");
			person.setMouble("com.example.supermap." + ACTIONS[i]);
			persons.add(person);
		}
		return persons;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listpage);
		((TextView) findViewById(R.id.title)).setText(QHApplication.PersonName);
		persons = catalogue();
		ListView listView = (ListView) findViewById(R.id.list);
		// In multiple-choice mode the list toggles a row's check on every tap by itself, so the
		// listener below only updates Person_XZ to match.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, NAMES));
		for (int i = 0; i < persons.size(); i++) {
			listView.setItemChecked(i, indexOf(persons.get(i)) >= 0);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int index = indexOf(persons.get(position));
				if (index >= 0) {
					QHApplication.Person_XZ.remove(index);
				} else {
					QHApplication.Person_XZ.add(persons.get(position));
				}
				// The flag is set on every tap, whether the module was added or removed.
				QHApplication.bianhua = true;
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** 模块在已添加列表中的位置，未添加时为 -1 */
	private static int indexOf(Person person) {
		// Ids are compared rather than objects, since catalogue creates new Person objects on each
		// call.
		for (int i = 0; i < QHApplication.Person_XZ.size(); i++) {
			if (QHApplication.Person_XZ.get(i).getId().equals(person.getId())) {
				return i;
			}
		}
		return -1;
	}
}
