/*
 * Dialog that lets the user type a purchase quantity for one cart item and returns that quantity
 * to the hosting activity. getInstance stores the item as JSON in the arguments, and initArguments
 * reads it back. initView pre-fills the field and adds a watcher that puts back the last accepted
 * text whenever an entry falls outside 1..itemNum. Pressing OK parses the field and calls
 * callbackActivity with code 20, and both buttons then dismiss the dialog.
 */
package com.ixlenia.app.activity.cart;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.cart.model.CartChildItem;
import com.ixlenia.app.dialog.ScaleDialog;
import com.ixlenia.app.utils.TempUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

public class CartNumberInputDialog extends ScaleDialog {

    public static CartNumberInputDialog getInstance(CartChildItem cartChildItem) {
        CartNumberInputDialog cartNumberInputDialog = new CartNumberInputDialog();
        // The item is passed as a JSON string under "json-target", the same key initArguments
        // reads, so a renamed key must change in both places.
        cartNumberInputDialog.getArguments().putString("json-target", JsonUtils.write(cartChildItem));
        return cartNumberInputDialog;
    }


    @BindView(R.id.input_number)
    TextInputEditText mInputNumber;

    CartChildItem mCartChildItem;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cart_number_input;
    }

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);

        // This runs before initView, which reads mCartChildItem.num.
        mCartChildItem = JsonUtils.read(arguments.getString("json-target"), CartChildItem.class);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mInputNumber.setText(String.valueOf(mCartChildItem.num));
        mInputNumber.addTextChangedListener(new TextWatcher() {

            // Holds the last text that passed validation and is restored whenever a new entry is
            // rejected; it starts as the pre-filled quantity.
            String beforeStr = String.valueOf(mCartChildItem.num);

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field is allowed while typing, but it clears the remembered value, so a
                // later rejection puts back an empty field.
                if (s == null || s.length() == 0) {
                    beforeStr = null;
                    return;
                }

                try {
                    int size = Integer.parseInt(s.toString().trim());

                    // The accepted range is 1 to itemNum inclusive. With itemNum 5, typing 7 shows
                    // the remaining-stock message and restores the previous text, and typing 0
                    // shows the cannot-be-zero message.
                    if (size <= 0 || size > mCartChildItem.itemNum) {
                        if (size <= 0) {
                            TempUtils.show("购买数量不能为0");
                        }

                        if (size > mCartChildItem.itemNum) {
                            TempUtils.show("库存剩余数量为" + mCartChildItem.itemNum);
                        }

                        mInputNumber.setText(beforeStr);
                        // Puts the cursor at the end after the text is replaced, so further typing
                        // appends.
                        mInputNumber.setSelection(mInputNumber.length());
                        return;
                    }
                    beforeStr = s.toString();

                } catch (Exception e) {
                    // Non-numeric text, or a value beyond int range, makes parseInt throw; the
                    // previous text is then restored without any message.
                    mInputNumber.setText(beforeStr);
                    mInputNumber.setSelection(mInputNumber.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {

        if (view.getId() == R.id.tv_ok) {
            int num = 0;
            try {
                // An empty or unparseable field leaves num at 0, and 0 is still passed to the
                // callback.
                num = Integer.parseInt(mInputNumber.getText().toString());
            } catch (Exception ignored) {
            }
            // Request code 20 marks this result as a quantity; the item goes along so the receiver
            // knows which cart line the number belongs to.
            callbackActivity(20, num, mCartChildItem);
        }

        // Reached for both cancel and OK, so the dialog closes either way.
        dismissDialog();
    }
}
