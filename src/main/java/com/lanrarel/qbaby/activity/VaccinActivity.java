/*
 * Lists a baby's vaccines under sticky headers, using the baby id and birthday passed in the
 * intent. Every onResume asks MemberService for the list. A success tagged "QGetVaccineTag"
 * replaces vaccinlist and attaches a new adapter built from it. Tapping a row opens
 * VaccinDetailActivity with that vaccine's fields. Vaccines with no record get id "0" and a
 * suggested date from the birthday; recorded ones get id "1" and their recorded date.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Vaccine;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.adapter.VaccinAdapter;
import com.lanrarel.qbaby.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class VaccinActivity extends BaseActivity implements StickyListHeadersListView.OnStickyHeaderChangedListener,QActivityListener{
	
    private StickyListHeadersListView stickyListHeadersListView;
    private VaccinAdapter vaccinAdapter;
    /**
     * Click positions index into this list, so it must be the same list the current adapter was
     * built from.
     */
    private List<Vaccine> vaccinlist = new ArrayList<Vaccine>();
    private MemberService memberService;
    private int babyid;
    private String babyBirthday;
    /**
     * Stored as a field. When babyBirthday is null, the date sent is whatever an earlier click
     * left here, or null.
     */
    String time;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vaccin);
		setTitle("疫苗");
		setLeftMenuBack();
		memberService = new MemberService(this, this);
		
		// Falls back to baby id 1 when the extra is absent.
		babyid = getIntent().getIntExtra("babyId", 1);
		babyBirthday = getIntent().getStringExtra("babyBirthday");
		
		
		
        initView();
    }

    private void initView(){
    	stickyListHeadersListView = (StickyListHeadersListView) findViewById(R.id.vaccin_list);
    	// Created empty and not attached. The list view gets an adapter only in onAPIDataSuccess.
    	vaccinAdapter = new VaccinAdapter(this,new ArrayList<Vaccine>());
        stickyListHeadersListView.setOnStickyHeaderChangedListener(this);
        stickyListHeadersListView.setDrawingListUnderStickyHeader(true);
        stickyListHeadersListView.setAreHeadersSticky(true);
        stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					Intent intent = new Intent(VaccinActivity.this,
							VaccinDetailActivity.class);
					intent.putExtra("name", vaccinlist.get(arg2).getName());
					intent.putExtra("desc", vaccinlist.get(arg2).getName());
					intent.putExtra("prophylaxis", vaccinlist.get(arg2).getPrevent());
					intent.putExtra("target", vaccinlist.get(arg2).getObject());
					// The detail screen receives the ids as strings.
					intent.putExtra("babyId", babyid + "");

					if(vaccinlist.get(arg2).getRecord() == null){
						intent.putExtra("id", "0");
						if(babyBirthday != null){
							// Suggested date: birthday plus the suitable age in months
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
							// Only the first ten characters are parsed, so the birthday must start
							// with a yyyy-MM-dd date.
							String dstr=babyBirthday.substring(0, 10);
							Date date = null;
							try {
								date = sdf.parse(dstr);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// Months are counted as 30 days, so a suitable age of 2 months adds 60
							// days to the birthday.
							time = DateUtil.getdate(date, vaccinlist.get(arg2).getSuitableMonth() * 30);
						}
						intent.putExtra("date",time);
					}else{
						intent.putExtra("id", "1");
						// The recorded date is cut to its first ten characters, the yyyy-MM-dd
						// part.
						intent.putExtra("date",
								vaccinlist.get(arg2).getRecord().getVaccineWhen()
										.substring(0, 10));
					}
					intent.putExtra("vaccineId", vaccinlist.get(arg2).getId() + "");
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
			}
		});
    }
   
    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
    	// Lets the adapter restyle whichever header is currently pinned at the top.
    	vaccinAdapter.updateHeader(header, true);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the activity comes to the foreground, including on return from the
		// detail screen.
		memberService.sendGetVaccine(babyid);
	}
    
    @Override
	public void onAPIDataSuccess(String requestTag) {
		// Other request tags are ignored here.
		if (requestTag.equals("QGetVaccineTag")) {
			List<Vaccine> nlist = memberService.getVaccineList();
			// An empty or null result only shows a toast; the previous list and adapter stay in
			// place.
			if(nlist== null || nlist.size() == 0){
				DisplayToast("已经是最后一篇");
			}else{
				vaccinlist = nlist;
				if(vaccinlist == null || vaccinlist.size() == 0){
					DisplayToast("没有记录~");
				}else{
					// Both branches build a fresh adapter over the new list and attach it,
					// replacing the unattached one from initView.
					if (vaccinAdapter == null) {
						vaccinAdapter = new VaccinAdapter(VaccinActivity.this, vaccinlist);
						stickyListHeadersListView.setAdapter(vaccinAdapter);
					} else {
						vaccinAdapter = new VaccinAdapter(VaccinActivity.this, vaccinlist);
						stickyListHeadersListView.setAdapter(vaccinAdapter);
					}
				}
				
			}
		}
	}
	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// Same handling as the nickname screen: the network message is shown directly, and other
		// errors go through GlobalUtils.getString.
		if(error.equals("网络可能出问题，请重试.")){
			DisplayToast("网络可能出问题，请重试.");
		}else{
			DisplayToast(GlobalUtils.getString(error));
		}
	}
}
