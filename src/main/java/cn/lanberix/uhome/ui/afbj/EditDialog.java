/*
 * A small dialog with a name field and OK and Cancel buttons. onCreate sets the layout, wires both
 * buttons to onClick and installs the length filter. OK passes the text to the DialogBack given in
 * the constructor and then closes the dialog. The static helpers lengthFilter, getCharacterNum and
 * getChineseNum make up a weighted length limit. createDialog and windowDeploy offer another path
 * that sets a given layout and places the window at given coordinates.
 */
package cn.lanberix.uhome.ui.afbj;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.sip.R;

public class EditDialog extends Dialog implements View.OnClickListener{
	
	Button btnOKButton, btnCancelButton;	
	TextView tv;
	Context context;
	
	EditText ed;
	private Window window = null;
	DialogBack back;
	
	public EditDialog(Context context, int theme) {
		super(context);
		this.context=context;
	}
	public EditDialog(Context context,DialogBack back) {
		super(context);
		this.context=context;
		this.back=back;
		tv=tv;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_dialogbf);

		window = getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		setCanceledOnTouchOutside(true);
		
		btnOKButton = (Button) findViewById(R.id.edit_ok);
		btnOKButton.setOnClickListener(this);
		btnCancelButton = (Button) findViewById(R.id.edit_cancel);
		btnCancelButton.setOnClickListener(this);
		
		ed = (EditText) findViewById(R.id.edit_name);
		// Caps the name at 12 weighted units, for example 12 ASCII letters or 6 Chinese characters
		// at 2 units each.
		lengthFilter(context, ed, 12, "您输入的名称过长!");
		
	}
	
    public void createDialog(int layoutResID,int x, int y) {
        setContentView(layoutResID);
        windowDeploy(x, y);
        
        setCanceledOnTouchOutside(true);
        show();
    }
    public void windowDeploy(int x, int y) {
        window = getWindow();
        // A fresh LayoutParams replaces all of the window's attributes, so everything except x and
        // y takes the LayoutParams defaults.
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();

        wl.x = x;
        wl.y = y;

        
        window.setAttributes(wl);
    }
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.edit_cancel) {
			cancel();
		} else if (i == R.id.edit_ok) {
			// The callback runs before cancel, while the dialog is still showing.
			back.callback(ed.getText().toString());
			cancel();
		}



	}

	 // Rejects input once the weighted length (non-single-byte chars count twice) exceeds max_length
	 public static void lengthFilter (final  Context context, EditText editText, final int max_length, final String err_msg) {
	        InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(max_length) {
	            // The whole current text and the whole inserted source are weighed, not just the
	            // edited range. With max_length 12 and 10 letters already typed, pasting two
	            // Chinese characters weighs 10 + 4 = 14, so both are rejected with a toast.
	            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	                int dl = getCharacterNum(dest.toString());
	                int sl = getCharacterNum(source.toString());
	                if(dl + sl > max_length) {
	                    Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
	                    return "";
	                } else {
	                    return source;
	                }
	            };
	        }};
	        editText.setFilters(filters);
	    }
	    /**
	     * Each char counts once, and each one getChineseNum finds counts once more; for example
	     * "ab中" gives 3 + 1 = 4. Null or empty input gives 0 before getChineseNum is reached.
	     */
	    public static int getCharacterNum(final String content) {
	        if(null == content || "".equals(content)) {
	            return 0;
	        } else {
	            return (content.length() + getChineseNum(content)) ;
	        }
	    }

	    // Counts chars that do not fit into a single byte
	    public static int getChineseNum(final String s) {

	        int num = 0;
	        char[] myChar = s.toCharArray();
	        for (int i = 0; i < myChar.length; i++) {
	            // The byte cast keeps the low 8 bits and the char cast sign-extends, so only chars
	            // 0 to 127 come back unchanged. For example 'a' (97) stays 97, while 'é' (233)
	            // becomes byte -23 and then 0xFFE9, so it is counted.
	            if ((char) (byte) myChar[i] != myChar[i]) {
	                num++;
	            }
	        }
	        return num;
	    }

}
