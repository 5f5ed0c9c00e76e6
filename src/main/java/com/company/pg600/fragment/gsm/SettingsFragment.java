/*
 * Settings list screen: SettingsHomeAdapterGsm fills the list, and a tap on most rows opens a
 * settings activity. Rows 0 and 4 instead record menuMode and open a context menu, whose Open or
 * Close choice sends a fixed SMS command to Util.getHOST(). menuMode carries the tapped row from
 * onItemClick to onContextItemSelected, so a command is sent only when the menu was opened through
 * one of those rows.
 */
package com.company.pg600.fragment.gsm;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.pg600.adapter.SettingsHomeAdapterGsm;
import com.company.pg600.cn.R;
import com.company.pg600.ui.setting.AboutActivity_gsm;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.lanmenix.g100.Util;
import com.lanmenix.g100.secondary.act.CallNumberAct_gsm;
import com.lanmenix.g100.secondary.act.ChangeLanguageAct_gsm;
import com.lanmenix.g100.secondary.act.DelayedAct_gsm;

public class SettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String FRAGMENT_TAG = SettingsFragment.class.getSimpleName();
    ListView settingsList;
    SettingsHomeAdapterGsm settingsAdapter;
    /**
     * 0 until a row is tapped, 1 after row 0 and 2 after row 4; it is never reset, so a later menu
     * reuses the last mode.
     */
    int menuMode = 0;
    GizWifiDevice GizWifiDevice;

 
    private void initData() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_fragment_layout, null);
        initView(v);
        setAttribute();
        
        return v;
    }

    private void initView(View v) {
        settingsList = (ListView) v.findViewById(R.id.settingshomeList);
    }

	@Override
	protected void lazyLoad() {
		
	}
	
    private void setAttribute() {
        settingsAdapter = new SettingsHomeAdapterGsm(getActivity());
        settingsList.setAdapter(settingsAdapter);
        settingsList.setOnItemClickListener(this);
        // The fragment is the list's context-menu creator, so showContextMenu in onItemClick
        // reaches onCreateContextMenu.
        settingsList.setOnCreateContextMenuListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
    
    /**
     * Item 1 (open) and item 2 (close) each send one of two fixed strings picked by menuMode. Item
     * 3, or any item while menuMode is 0, sends nothing. The superclass result is returned.
     */
    @Override  
    public boolean onContextItemSelected(MenuItem item) {  
    	System.out.println("---------------itemselect-----------//*/*/*****************---");
        switch (item.getItemId()) {  
            case 1:
            	System.out.println("----------sellll-----1");
            	if(menuMode==1){
            		Util.sendSMS(Util.getHOST(), "*6666*311*");
            	}
            	if(menuMode==2){
            		Util.sendSMS(Util.getHOST(),"*6666*461*" );
            	}
            
                break;  
            case 2:
            	System.out.println("----------sellll-----2");
            	if(menuMode==1){
            		Util.sendSMS(Util.getHOST(), "*6666*310*");
            	}
            	if(menuMode==2){
            		Util.sendSMS(Util.getHOST(),"*6666*460*" );
            	}
                break;
            case 3:
            	System.out.println("----------sellll-----3");
                break;    
        }  
        return super.onContextItemSelected(item);  
    }  
    
    @Override  
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

    	// Ids 1–3 match the cases in onContextItemSelected; equal order values keep the items in
    	// the order added.
    	menu.add(0, 1, 0, getString(R.string.open));
        menu.add(0, 2, 0, getString(R.string.close));
        menu.add(0, 3, 0, getString(R.string.cancel));
        super.onCreateContextMenu(menu, v, menuInfo);
    } 

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){

        // Rows 1–3 open one screen, told apart by the "setOptions" extra 1, 2 or 3. Rows 5–7 open
        // the call-number, language and about screens, and any other position does nothing.
        switch (position) {
            case 0://报警音设置
            	menuMode = 1;
                settingsList.showContextMenu();
                System.out.println("------------settingsList.showContextMenu()----------");
                break;
            case 1://出发延时
                 Intent intent = new Intent(getActivity(), DelayedAct_gsm.class);
                 intent.putExtra("setOptions", 1);
                 startActivity(intent);
                break;
            case 2://回家延时
                Intent intent_2 = new Intent(getActivity(), DelayedAct_gsm.class);
                intent_2.putExtra("setOptions", 2);
                startActivity(intent_2);
                break;
            case 3://离家延时
                Intent intent_3 = new Intent(getActivity(), DelayedAct_gsm.class);
                intent_3.putExtra("setOptions", 3);
                startActivity(intent_3);
                break;
            case 4://指示灯设置
            	menuMode = 2;
            	settingsList.showContextMenu();
                break;
            case 5:
                startActivity(new Intent(getActivity(), CallNumberAct_gsm.class));
                break;
            case 6:
                Intent intent_6 = new Intent(getActivity(), ChangeLanguageAct_gsm.class);
                startActivity(intent_6);
                break;
            case 7:
            	Intent intent_7 = new Intent(getActivity(), AboutActivity_gsm.class);
                startActivity(intent_7);
                break;
        }

    }
}
