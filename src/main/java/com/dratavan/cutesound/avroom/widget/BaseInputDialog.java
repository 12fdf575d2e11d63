/*
 * A single-field text input dialog whose title, hint, input type and length cap are picked by the
 * integer type given to the constructor. The submitted text goes to the InputCallback method that
 * matches that type. onCreate inflates the layout, binds the views, then runs configureByType
 * before setupListeners, so the initial text is already in place when the text watcher attaches.
 * The OK and cancel buttons both go through onViewClick to handleSubmit or handleCancel, and the
 * bindings are released in onDetachedFromWindow. Type 7 shows the text read-only, hides both
 * buttons and skips keyboard handling.
 */
package com.dratavan.cutesound.avroom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public class BaseInputDialog extends AppCompatDialog {

	/**
	 * When non-empty, configureByType puts this text on the cancel button in place of the layout's
	 * label.
	 */
	private String cancelText;

	/**
	 * Kept so the show listener can cast it to RxAppCompatActivity for lifecycle binding and the
	 * dismiss listener can hide the keyboard. For any type other than 7 it must be such an
	 * activity, or the cast fails when the dialog shows.
	 */
	private Context context;

	@BindView(R.id.et_content)
	public EditText etContent;

	@BindView(R.id.tv_limit)
	public TextView tvLimit;

	@BindView(R.id.tv_title)
	public TextView tvTitle;

	@BindView(R.id.btn_ok)
	public TextView okBtn;

	@BindView(R.id.btn_cancel)
	public TextView cancel;

    @BindView(R.id.tv_count)
    public TextView tvCount;

	private InputCallback callback;
	private CancelCallback cancelCallback;
	Unbinder unbinder;
	/**
	 * Selects the variant: 0 room name, 1 numeric password, 2 announcement, 3 group name, 4 pair
	 * name, 5 nickname, 7 read-only view. Any other value keeps the layout defaults and reaches no
	 * callback on submit.
	 */
	private int type;
	private String initialContent;

	/**
	 * Maximum length, applied through a LengthFilter and shown in tvLimit. It stays 0 for type 7
	 * and for unknown types, so any limit readout then counts against 0.
	 */
	private int contentLimit = 0;

	public void setCallback(InputCallback callback) {
		this.callback = callback;
	}

	public void setCancelCallback(CancelCallback cancelCallback) {
		this.cancelCallback = cancelCallback;
	}

	/**
	 * Only stores the arguments, because the views do not exist until onCreate binds them.
	 */
	public BaseInputDialog(Context context, int type, String initialContent) {
		super(context, R.style.TranslucentNoTitle);
		this.context = context;
		this.type = type;
		this.initialContent = initialContent;
	}

	@CallSuper
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common_edit);
		// Binding has to come before configureByType and setupListeners, since both touch the
		// bound view fields.
		unbinder = ButterKnife.bind(this, this);
		configureByType();
		setupListeners();
	}

	@CallSuper
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the bound view fields and removes the click listeners set up during binding.
		unbinder.unbind();
	}

	@OnClick({R.id.btn_ok, R.id.btn_cancel})
	public void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.btn_ok:
				handleSubmit();
				break;
			case R.id.btn_cancel:
				handleCancel();
				break;
		}
	}

	@SuppressLint("CheckResult")
	@CallSuper
	protected void setupListeners() {
		addTextWatcher();
		// type 7 is read-only, so no keyboard handling
		if (type != 7) {
            setOnShowListener(dialog -> {
                // Waits 200 ms after the dialog shows, then opens the keyboard on the main thread.
                // bindUntilEvent drops the timer if the activity is destroyed first.
                etContent.requestFocus();
                // Puts the cursor after any initial text.
                etContent.setSelection(etContent.getText().toString().length());
                // show the keyboard shortly after the dialog appears
                Single.timer(200, TimeUnit.MILLISECONDS)
                        .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            KeyboardUtils.showKeyboard(getContext());
                        });
            });
		    setOnDismissListener(dialog -> KeyboardUtils.hideKeyboard(context));
		}
	}

	protected void addTextWatcher() {
		etContent.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit rewrites the limit readout as current/limit, e.g. 3 characters in a
				// room name gives 3 and 15. The count badge becomes "3/8"; its denominator is
				// always 8 whatever the type, and the badge is only made visible for type 1.
				tvLimit.setText(getContext().getString(R.string.input_dialog_content_length, s.length(), contentLimit));
                setCountText(String.format("%s/%s", s.length(), "8"));
			}
		});
	}

	protected void handleSubmit() {
		// Trimmed, so input made only of whitespace counts as empty and is rejected with a toast,
		// and callbacks receive the trimmed text.
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show("不能为空");
			return;
		}

		if (callback != null) {
			// validate decides only whether the dialog closes; the type-specific callback below
			// runs whatever validate returned.
			if(callback.validate(content)){
				dismiss();
			}
			if (type == 1) {
				callback.onPasswordSet(content);
			} else if (type == 0) {
				callback.onRoomNameSet(content);
			} else if (type == 2) {
				callback.onAnnouncementSet(content);
			} else if (type == 3) {
				callback.onGroupNameSet(content);
			}else if (type == 4) {
				callback.onPairNameSet(content);
			}
			else if (type == 5) {
				callback.onNicknameSet(content);
			}
		}
	}

	protected void handleCancel() {
		// Dismisses before notifying. For editable types the dismiss listener also hides the
		// keyboard.
		dismiss();
		if(cancelCallback != null) {
			cancelCallback.onCancel();
		}
	}

	protected void configureByType() {
		// Fills the field and moves the cursor to the end before the per-type setup applies hints
		// and filters.
		if (!TextUtils.isEmpty(initialContent)) {
			etContent.setText(initialContent);
			etContent.setSelection(initialContent.length());
		}

		switch (type) {
            case 7:
                tvTitle.setText("房间公告");
                // Set again without the empty check, so a null initialContent leaves the field
                // empty.
                etContent.setText(initialContent);
                // Not focusable in either mode, so the text cannot be edited. setupListeners also
                // skips keyboard handling for this type.
                etContent.setFocusable(false);
                etContent.setFocusableInTouchMode(false);
                etContent.setTextSize(14);
                etContent.setMaxLines(10);
                okBtn.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                break;
			case 0:
				tvTitle.setText("房间名称");
				etContent.setHint("请输入房间名");
				contentLimit = 15;
				etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLimit)});
				updateLimitText();
				break;
			case 1:
				tvTitle.setText("设置密码");
				// Numeric keyboard. The count badge is shown here starting at "0/8", and the text
				// watcher updates it on each edit.
				etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
				etContent.setHint("请设置房间密码");
				contentLimit = 8;
				etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLimit)});
				updateLimitText();
                setCountText("0/8");
                tvCount.setVisibility(View.VISIBLE);
				break;
			case 2:
				tvTitle.setText("房间公告");
				etContent.setHint("请设置房间公告");
				etContent.setTextSize(14);
				etContent.setMaxLines(10);
				contentLimit = 300;
				etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLimit)});
				updateLimitText();
				break;
			case 3:
				tvTitle.setText("修改群聊名称");
				// Types 3, 4 and 5 hide the limit readout but still cap the length through the
				// filter.
				tvLimit.setVisibility(View.GONE);
				etContent.setHint("请输入群聊名称");
				contentLimit = 16;
				etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLimit)});
				updateLimitText();
				break;
			case 5:
				tvTitle.setText("修改昵称");
				tvLimit.setVisibility(View.GONE);
				etContent.setHint("你的昵称");
				etContent.setGravity(Gravity.CENTER);
				contentLimit = 15;
				etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLimit)});
				updateLimitText();
				break;
			case 4:
				tvTitle.setText("修改派对名称");
				tvLimit.setVisibility(View.GONE);
				etContent.setHint("请输入派对名称");
				contentLimit = 16;
				etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLimit)});
				updateLimitText();
				break;
			default:break;
		}

		if(!TextUtils.isEmpty(cancelText)) {
			cancel.setText(cancelText);
		}
	}

    /**
     * 设置输入提醒
     */
    private void setCountText(CharSequence charSequence) {
        // Tints only the first character, e.g. in "5/8" just the 5. charSequence must not be
        // empty, or the 0..1 span range is out of bounds.
        SpannableString sp_count = new SpannableString(charSequence);
        // 首个字符着色
        sp_count.setSpan(new ForegroundColorSpan(Color.parseColor("#9D90F0")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCount.setText(sp_count);
    }

	/**
	 * Produces the same current/limit string as the watcher. It is needed after each case sets
	 * contentLimit because the watcher only fires on later edits.
	 */
	private void updateLimitText() {
		tvLimit.setText(
				getContext().getString(
						R.string.input_dialog_content_length,
						etContent.getText().toString().length(),
						contentLimit));
	}


    /**
     * Abstract class with a no-op onCancel, so callers override only what they need.
     */
    public static abstract class CancelCallback {

		public void onCancel() {

        }
    }

    /**
     * validate defaults to true, so any non-empty submit closes the dialog unless overridden. The
     * other hooks are no-ops, so an implementer overrides only the one for its type.
     */
    public interface  InputCallback{

    	default boolean  validate(String content) {
    	    return true;
        }

        default void onRoomNameSet(String content) {
        }

        default void onPasswordSet(String content) {
        }

        default void onAnnouncementSet(String content) {
        }

		default void onPairNameSet(String content) {
        }

        default void onGroupNameSet(String newName) {
        }

        default void onNicknameSet(String newName) {
        }
    }
}
