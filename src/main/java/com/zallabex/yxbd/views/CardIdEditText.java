/*
 * Provides a single-line text field for card numbers that displays the digits in space-separated
 * groups of four. beforeTextChanged records where each insertion starts and whether an edit
 * removes text. afterTextChanged uses that record to insert a space at every fifth position while
 * the user types. getCardId and getCardLength strip the spaces again, and the static getText
 * formats a stored number the same way.
 */
package com.zallabex.yxbd.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zallabex.yxbd.common.Utils;

public class CardIdEditText extends EditText implements TextWatcher {

	private int startIndex = 0;
	private boolean isDeleting = false;

	public CardIdEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CardIdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CardIdEditText(Context context) {
		super(context);
		init();
	}

	public static String getText(String cardId) {
		String result = "";
		if (Utils.isNotEmpty(cardId)) {
			int length = cardId.length();
			// For "123456789" the loop yields "1234 5678 " and the remainder "9" is appended,
			// giving "1234 5678 9"; "12345678" ends with a trailing space.
			do {
				result = result + cardId.substring(0, 4) + " ";
				cardId = cardId.substring(4, length);
				length = cardId.length();
			} while (length / 4 > 0);
			// A remainder shorter than four follows the space after the last full block.
			if (length != 0)// 小于4的不够4个的。
			{
				result = result + cardId;
			}
		}

		return result;
	}

	private void init() {
		this.addTextChangedListener(this);

		this.setSingleLine();
	}

	public String getCardId() {
		return this.getText().toString().replace(" ", "");
	}

	public int getCardLength() {
		return this.getText().toString().replace(" ", "").length();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// (startIndex + 1) % 5 == 0 picks offsets 4, 9, 14 and so on; typing "5" after "1234"
		// inserts a space at 4, giving "1234 5", and the nested change then finds a space there
		// and stops.
		if (startIndex > 0 && (startIndex + 1) % 5 == 0 && !isDeleting) {
			int length = s.length();
			if (length > startIndex) {
				if (s.charAt(startIndex) != ' ') {
					s.insert(startIndex, " ");
				}
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// More characters removed than added counts as deleting; startIndex then keeps its last
		// insertion value and no space is added.
		if (count - after > 0) {
			isDeleting = true;
		} else {
			isDeleting = false;
			startIndex = start;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
