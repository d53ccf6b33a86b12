/*
 * Test screen that keeps a history of entered web addresses in a serialized file in the external
 * cache directory and opens chosen addresses in Browser1Activity through SecurityDialogActivity.
 * onCreate reads the file into history, and HistoryAdapter then shows an address input row
 * followed by one row per stored URL. The Enter key or the button goes through submitUrl, which
 * appends unseen URLs to both the file and the list before launching. The file must stay one
 * object stream with a single header so that one reader can read it end to end.
 */
package com.dradenix.webview.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dradenix.router.SecurityDialogActivity;
import com.dradenix.theme.AppThemeManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.webview.Browser1Activity;
import com.dradenix.webview.R;

import app.log.LogReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class WebTestActivity extends FragmentActivity implements View.OnKeyListener
{

	/**
	 * Shared with HistoryAdapter; onCreate replaces it with the list read from the file, and
	 * submitUrl appends to it.
	 */
	public List<String> history = new ArrayList<String>();
	public ListView listView;
	public HistoryAdapter adapter;

	/** 地址输入框 */
	public EditText addressInput;
	/** 访问按钮 */
	public Button enterButton;
	/** 保存本地缓存 */
	public File cacheDir;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DeviceTool.setLegacyStatusBar(this.getWindow());

		this.setContentView(R.layout.activity_web_test);
		MJTitleBar title_bar = findViewById(R.id.title_bar);
		title_bar.setBackIconResource(AppThemeManager.INSTANCE.isDarkMode()
				? R.drawable.icon_title_white_back : R.drawable.icon_title_black_back);
		
		listView = findViewById(R.id.list_websit);
		cacheDir = this.getApplicationContext().getExternalCacheDir();
		/** 读取缓存 */
        List<String> temp = new ArrayList<String>();
        File file = new File(cacheDir,"webtest");
        ObjectInputStream oInStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // Only String may be resolved; any other class descriptor throws
            // InvalidClassException, which the IOException branch logs, and temp keeps the entries
            // read before it.
            oInStream = new ObjectInputStream(fileInputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class in history file");
                    }
                    return super.resolveClass(desc);
                }
            };
            // Reads one String per pass while the file still reports unread bytes, so a file with
            // three appended URLs yields three entries in write order.
            while (fileInputStream.available() > 0)
                temp.add((String) oInStream.readObject());
        } catch (FileNotFoundException e) {
        	LogReporter.errorWithStack("WebTestActivity", e);
        } catch (StreamCorruptedException e) {
        	LogReporter.errorWithStack("WebTestActivity", e);
        } catch (IOException e) {
        	LogReporter.errorWithStack("WebTestActivity", e);
        } catch (ClassNotFoundException e) {
        	LogReporter.errorWithStack("WebTestActivity", e);
        } finally {
            if (fileInputStream != null) {
                try {
                	fileInputStream.close();
                } catch (IOException e) {
                	LogReporter.errorWithStack("WebTestActivity", e);
                }
            }
            if (oInStream != null) {
                try {
                	oInStream.close();
                } catch (IOException e) {
                	LogReporter.errorWithStack("WebTestActivity", e);
                }
            }
        }
		history = temp;
		adapter = new HistoryAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only Enter with text beginning with http submits, and returning true consumes the key;
		// every other key falls through to the EditText.
		if ((KeyEvent.KEYCODE_ENTER == keyCode) && 
				(addressInput.getText().toString().startsWith("http")
						|| addressInput.getText().toString().startsWith("https")))
		{
			submitUrl(addressInput.getText().toString());
			return true;
		}
		return false;
	}

	/**
	 * Stores url when it is new, then opens it only if it starts with http, so non-http text sent
	 * by the button is stored but not opened.
	 */
	public final void submitUrl(String url)
	{
		boolean hasItem = false;
		for (int i = 0; i < history.size(); i++)
		{
			if (history.get(i).equals(url))
			{
				hasItem = true;
			}
		}
		if (!hasItem)
		{
			// 写历史网站到缓存文件夹
			cacheDir = this.getApplicationContext().getExternalCacheDir();
            FileOutputStream fOutStream = null;
			ObjectOutputStream oOutStream = null;
			try {
				boolean exist = false;
				File file = new File(cacheDir,"webtest");
				if (file.exists()) {
					exist = true;
				}
				// Append mode keeps earlier entries, but the new ObjectOutputStream writes a fresh
				// 4-byte stream header at the end of the file as soon as it is built.
				fOutStream = new FileOutputStream(file, true);
				oOutStream = new ObjectOutputStream(fOutStream);
				if (exist) {
					FileChannel chan = fOutStream.getChannel();
					// Cutting those 4 bytes from an existing file leaves one continuous stream for
					// the single reader in onCreate; a new file keeps its header.
					chan.truncate(chan.position() - 4);
				}
				oOutStream.writeObject(url);
			} catch (FileNotFoundException e) {
            	LogReporter.errorWithStack("WebTestActivity", e);
			} catch (IOException e) {
            	LogReporter.errorWithStack("WebTestActivity", e);
			} finally {
				if (fOutStream != null) {
					try {
						fOutStream.close();
					} catch (IOException e) {
		            	LogReporter.errorWithStack("WebTestActivity", e);
					}
				}
				if (oOutStream != null) {
					try {
						oOutStream.close();
					} catch (IOException e) {
		            	LogReporter.errorWithStack("WebTestActivity", e);
					}
				}
			}

			// Runs after the finally block whatever the write outcome; invalidating makes the
			// ListView rebuild every row, including the input row.
			history.add(url);
			adapter.notifyDataSetInvalidated();
		}
		
		if(!url.startsWith("http") && !url.startsWith("https")){
			return;
		}
		// The URL travels as the target_url extra, and SecurityDialogActivity.open receives the
		// intent to start.
		Intent intent = new Intent(this, Browser1Activity.class);
		intent.putExtra("target_url", url);
		SecurityDialogActivity.open(this, intent);
	}

	public class HistoryAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// One extra row holds the input: two stored URLs give a count of 3, with position 0 as
			// the input and positions 1 and 2 showing history.get(0) and history.get(1).
			return history.size() + 1;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view;
			if (position == 0)
			{
				// Row 0 is inflated again on each call and rebinds addressInput and enterButton,
				// so those fields point at the latest input row.
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listview_item, null);
				addressInput = view.findViewById(R.id.address);
				enterButton = view.findViewById(R.id.btn_enter);
				addressInput.setTextColor(AppThemeManager.getThemeColor(addressInput.getContext(),R.attr.moji_auto_black_01));
				addressInput.setOnKeyListener(WebTestActivity.this);
				enterButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// Any non-empty text is passed on, and submitUrl decides whether to open
						// it.
						if (addressInput.getText().toString() != null 
								&& !addressInput.getText().toString().equals(""))
						{
							submitUrl(addressInput.getText().toString());
						}
					}
				});
			} else
			{
				// History rows are 45dp-high single-line TextViews with 20dp left and top padding.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
			               AbsListView.LayoutParams.MATCH_PARENT, DeviceTool.dpToPx(45.0F));
				final TextView tv = new TextView(getApplicationContext());
				tv.setLayoutParams(lp);
				tv.setPadding(DeviceTool.dpToPx(20.0F), DeviceTool.dpToPx(20.0F), 0, 0);
				tv.setMaxLines(1);
				tv.setMaxEms(30);
				tv.setText(history.get(position - 1));
				tv.setTextColor(Color.BLUE);
				tv.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Tapping a row opens its text directly, without submitUrl's http check or
						// history update.
						if (tv.getText() != null 
								&& !tv.getText().equals(""))
						{
							Intent intent = new Intent(WebTestActivity.this, Browser1Activity.class);
							intent.putExtra("target_url", tv.getText().toString());
							SecurityDialogActivity.open(WebTestActivity.this, intent);
						}
					}
				});
				view = tv;
			}

			return view;
		}

	}
}
