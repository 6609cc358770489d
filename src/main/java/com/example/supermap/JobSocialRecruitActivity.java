/*
 * Shows the details of one social-recruitment post passed in through Intent extras, and opens
 * SocialInformationActivity when the apply image is tapped. initData first copies the extras into
 * fields, and initView then formats them into the labels and wires the buttons. Address slashes
 * turn into spaces, and "<br>"/"<hh>" markers turn into newlines. Only the job name and date
 * travel on to the application screen.
 */
package com.example.supermap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class JobSocialRecruitActivity  extends Activity {
    private Button back;
    private TextView jobnametx;
    private TextView timetx;
    private TextView addresstx;
    private TextView requiretx;
    private TextView describetx;
    private ImageView jobapplicatetx;
    private String jobname;
    private String date;
    private String addr;
    private String edu;
    private String reqire;
    private String describe;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.job_socialrecruit);

        // initView depends on the fields filled here, so this order must be kept.
        initData();
        initView();

    }

    private void initView() {
        jobnametx = (TextView)this.findViewById(R.id.tx_jobname);
        timetx = (TextView)this.findViewById(R.id.tx_time);
        addresstx = (TextView)this.findViewById(R.id.tx_addr);
        jobapplicatetx = (ImageView) this.findViewById(R.id.jobapplicate);
        requiretx = (TextView)this.findViewById(R.id.tx_require);
        describetx = (TextView)this.findViewById(R.id.tx_describe);
        back = (Button)this.findViewById(R.id.btn_back);

        jobnametx.setText(jobname);
        timetx.setText(date);
        // For example "Shenzhen/Nanshan" with edu "College" becomes "Shenzhen Nanshan|College" on
        // the address label.
        addr = addr.replaceAll("/", " ");
        String address = addr + "|" + edu;
        addresstx.setText(address);
        // Only the requirement tolerates a missing extra and then shows blank; a missing addr or
        // describe extra would make replaceAll fail on null.
        if(reqire != null) {
            reqire = reqire.replaceFirst("<br><br>", "");
            // Removes the first "<br><br>", turns each "<hh><br><br>" into a newline, then turns
            // the first remaining "<hh>" into a newline: "<br><br>p<hh><br><br>q<hh>" becomes
            // "p\nq\n".
            String reqire1 = reqire.replaceAll("<hh><br><br>", "\n").replaceFirst("<hh>", "\n");
            requiretx.setText(reqire1);
        }else {
            requiretx.setText("");
        }

        // Same cleanup as the requirement text, but a trailing "<hh>" is left as it is.
        describe = describe.replaceFirst("<br><br>", "");
        String describe1 = describe.replaceAll("<hh><br><br>", "\n");
        describetx.setText(describe1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        jobapplicatetx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The application screen gets only "jobname" and "date".
                Intent intent = new Intent(JobSocialRecruitActivity.this,SocialInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jobname",jobname);
                bundle.putString("date",date);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        jobname = bundle.getString("jobname");
        date = bundle.getString("date");
        addr = bundle.getString("addr");
        edu = bundle.getString("edu");
        // Key "descrit" feeds reqire and "resqure" feeds describe; the sender has to put the texts
        // under these names.
        reqire = bundle.getString("descrit");
        describe = bundle.getString("resqure");


    }
}
