/*
 * Shows a titled list of items in a support AlertDialog and forwards both row text binding and row
 * clicks to one optional listener. The constructor builds the whole dialog at once, so show and
 * dissmiss can be called right after it. The listener is looked up each time a row is bound or
 * clicked, so it can be set after construction. While it is null, rows bind and click with no
 * effect.
 */
package com.example.hedingding.widgets;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.ContactClassListAdapter;

import java.util.List;

public class ContactAlertDialog<T> implements AdapterView.OnItemClickListener {

	private Context context;
	private boolean isCancelable = false;
	private LayoutInflater mLayoutInflater;
	private DialogClickListener mDialogClickListener;
	private List<T> list;
	
	private View alertContentView;
	private AlertDialog alertDialog;
	private ListView classListView;
	
	
	
	public DialogClickListener getmDialogClickListener() {
		return mDialogClickListener;
	}

	public void setmDialogClickListener(DialogClickListener mDialogClickListener) {
		this.mDialogClickListener = mDialogClickListener;
	}

	/**
	 * bindAdapterData fills each row's TextView for a position, and onDialogItemClick receives the
	 * list's click arguments unchanged.
	 */
	public interface DialogClickListener { 
		public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id);
		public void bindAdapterData(TextView textView,int position);
	}
	
	public ContactAlertDialog(Context context, List<T> list, String title, boolean cancelable) {
		super();
		this.mLayoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.isCancelable = cancelable;
		intiDialog(title);
	}
	
	private void intiDialog(String title) {
		alertContentView = mLayoutInflater.inflate(R.layout.contact_chooselist_layout, null);
		TextView mTextView = (TextView) alertContentView.findViewById(R.id.list_title);
		mTextView.setText(title);
		classListView = (ListView) alertContentView.findViewById(R.id.class_list);
		// Anonymous adapter over the same list, whose bindAnyData hook is routed to the listener.
		classListView.setAdapter(new ContactClassListAdapter<T>(list,context) {
			
			@Override
			public void bindAnyData(TextView text, int pos) {
				if(mDialogClickListener!=null)
				mDialogClickListener.bindAdapterData(text, pos);
			}
		});
		classListView.setOnItemClickListener(this);
		// Cancelability comes from the constructor flag; with false, the back key and outside
		// touches do not close the dialog.
		alertDialog = new AlertDialog.Builder(context).setView(alertContentView).setCancelable(isCancelable).create();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mDialogClickListener!=null)
		mDialogClickListener.onDialogItemClick(parent, view, position, id);
	}
	
	public void show(){
		alertDialog.show();
	}
	
	public void dissmiss(){
		alertDialog.dismiss();
	}
	

}
