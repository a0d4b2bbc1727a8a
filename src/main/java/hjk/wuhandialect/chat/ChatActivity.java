/*
 * Chat screen: each send turns the input into a spanned message, adds it as a new list row and
 * clears the input, while empty input only shows a toast.
 */
package hjk.wuhandialect.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import hjk.wuhandialect.R;
import hjk.wuhandialect.utils.Utils;

/**
 * 表情聊天：发出的消息加入列表，表情代码显示为图片
 */
public class ChatActivity extends Activity {

	private EditText input;
	private ArrayAdapter<CharSequence> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chat);
		input = (EditText) findViewById(R.id.input);
		// The items are CharSequence so that the image spans survive into the list rows.
		adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (Utils.isNull(text)) {
					Toast.makeText(ChatActivity.this, getString(R.string.input_please), Toast.LENGTH_LONG).show();
					return;
				}
				// getFileText is not called here, so codes show as images only once the face map
				// has been filled elsewhere.
				adapter.add(FaceConversionUtil.getInstance().getExpressionString(ChatActivity.this, text));
				input.setText("");
			}
		});
	}
}
