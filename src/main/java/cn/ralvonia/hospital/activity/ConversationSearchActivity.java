package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.OperationDialog;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imshell.bean.JKIMProgress;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.imshell.bean.JKIMUserMo;
import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;
import com.ralvonia.imshell.utils.JKIMUtil;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;
import app.hospital.adapter.HomeConversationAdapter;
import app.hospital.common.EventTracker;
import app.hospital.common.SoftInputHelper;
import app.contract.ConversationContract;
import app.hospital.presenter.ConversationFilterPresenter;

import lib.base.core.context.AppContextHolder;
import com.app.lib.client.IMUserSession;
import app.im.sdk.client.listener.IMCallback;
import lib.shared.imshell.api.InterrogationApi;
import app.im.shell.db.AskInfo;
import app.im.shell.util.IMUserProvider;
import lib.common.network.support.callback.ResponseMapper;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.List;

import rx.Observer;

/**
 * 搜索问诊中的患者会话
 */

public class ConversationSearchActivity extends BaseMVPActivity<ConversationContract.Presenter> implements ConversationContract.View
{
	@BindView(R.id.keywordET)
	public EditText keywordET;

	@BindView(R.id.noDataTipsTV)
	public TextView noDataTipsTV;

	@BindView(com.ralvonia.live.R.id.titleDividerView)
	public View titleDividerView;

	@BindView(com.ralvonia.x5.R.id.titleTV)
	public TextView titleTV;

	@BindView(R.id.searchResultRV)
	public RecyclerView searchResultRV;

	private HomeConversationAdapter adapter;

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so callers may pass a non-Activity context, such as the
	 * application context.
	 */
	public static void start(Context context)
	{
		Intent intent = new Intent(context, ConversationSearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId2()
	{
		return R.layout.activity_conversation_search;
	}

	/**
	 * Presenter callback with results. A null or empty list shows the no-data tip instead of the
	 * list.
	 */
	@Override
	public void showConversations(List<JKIMUIConversation> uiConversations)
	{
		if (uiConversations == null || uiConversations.isEmpty())
		{
			loadEmpty();
			return;
		}
		// The no-data tip is not touched here because doSearch has already hidden it before asking
		// the presenter.
		searchResultRV.setVisibility(View.VISIBLE);
		adapter.setData(uiConversations);
	}

	/**
	 * Switches to the empty state unconditionally, whatever was shown before.
	 */
	@Override
	public void onLoadComplete()
	{
		loadEmpty();
	}

	private void loadEmpty()
	{
		noDataTipsTV.setVisibility(View.VISIBLE);
		searchResultRV.setVisibility(View.GONE);
	}

	/**
	 * Asks the presenter for conversations as soon as the views are ready, before any keyword is
	 * typed.
	 */
	@Override
	public void initViews()
	{
		super.initViews();
		presenter.refreshConversations();
	}

	@Override
	public void initData()
	{
		titleDividerView.setVisibility(View.GONE);
		titleTV.setText("接诊室");

		keywordET.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Reads the field rather than s and trims it, so whitespace-only input counts as
				// empty and clears both result views.
				String keyword = keywordET.getText().toString().trim();
				if (!TextUtils.isEmpty(keyword))
				{
					LogUtils.d("will search conversation with keyword:" + keyword);

					// Every keystroke that leaves a non-empty keyword starts a new search. There
					// is no delay between keystrokes.
					doSearch(keyword);
				}
				else
				{
					hideResultViews();
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		adapter = new HomeConversationAdapter();
		searchResultRV.setLayoutManager(new LinearLayoutManager(this));
		searchResultRV.setHasFixedSize(true);
		searchResultRV.setAdapter(adapter);
		adapter.setItemClickListener((v, v0, viewHolder, position, data) ->
			onConversationItemClick(v, v0, viewHolder, position, data));
		adapter.setItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(View v, View v0, RecyclerView.ViewHolder viewHolder, final int position, Object data)
			{
				if (data instanceof JKIMUIConversation)
				{
					final JKIMUIConversation uiConversation = (JKIMUIConversation) data;
					// Captured once when the menu opens. An unread count above 0 offers "mark as
					// read"; otherwise the label is null and the toggle marks the conversation
					// unread.
					boolean markAsRead = uiConversation.getUnreadCount() > 0;

					OperationDialog dialog = new OperationDialog(ConversationSearchActivity.this.activity, markAsRead ? "标记为已读" : null)
					{
						@Override
						public void onToggleReadClick()
						{
							if (markAsRead)
							{
								IMUserSession.getInstance().markAsRead(uiConversation.getConversation(), new IMCallback<JKIMConversation>()
								{
									@Override
									public void onError(JKIMErrorCode jkimErrorCode)
									{
									}

									@Override
									public void onSuccess(JKIMConversation o)
									{
										// Only the row at the long-pressed position is redrawn,
										// and only when the call returns a conversation.
										if (ConversationSearchActivity.this.adapter != null && o != null)
										{
											ConversationSearchActivity.this.adapter.refreshItem(position);
										}
									}
								});
							}
							else
							{
								IMUserSession.getInstance().markAsUnread(uiConversation.getConversation(), new IMCallback<JKIMConversation>()
								{
									@Override
									public void onError(JKIMErrorCode jkimErrorCode)
									{
									}

									@Override
									public void onSuccess(JKIMConversation o)
									{
										if (ConversationSearchActivity.this.adapter != null && o != null)
										{
											ConversationSearchActivity.this.adapter.refreshItem(position);
										}
									}
								});
							}
						}

						@Override
						public void onRemoveClick()
						{
							// Only success reloads the list through the presenter. On error the
							// list is left as shown.
							JKIMUtil.removeConversation(ConversationSearchActivity.this.activity, uiConversation, new IMCallback<Boolean>()
							{
								@Override
								public void onError(JKIMErrorCode jkimErrorCode)
								{
								}

								@Override
								public void onSuccess(Boolean o)
								{
									ConversationSearchActivity.this.presenter.loadConversations();
								}
							});
						}
					};

					dialog.show();
				}
				return true;
			}
		});

		// The keyboard is shown once when the screen opens. onPause hides it again.
		SoftInputHelper.showKeyboard(this, keywordET);
	}

	/**
	 * backRL and cancelBT both close the screen. The click is reported to
	 * Sensors Data after the switch for every bound view.
	 */
	@OnClick({com.ralvonia.live.R.id.backRL, R.id.cancelBT})
	@SensorsDataInstrumented
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case com.ralvonia.live.R.id.backRL:
			case R.id.cancelBT:
				finish();
				break;
			default:
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private void doSearch(String keyword)
	{
		// Clears both result views first, so old results or the tip don't linger while the new
		// keyword is handled.
		hideResultViews();
		presenter.deleteConversation(keyword);

		EventTracker.trackReceiveRoom("搜索问诊中的患者");
	}

	private void hideResultViews()
	{
		noDataTipsTV.setVisibility(View.GONE);
		searchResultRV.setVisibility(View.GONE);
	}

	/**
	 * Opens the chat for a tapped conversation after fetching its latest interrogation. The row is
	 * disabled for the request so repeat taps don't start parallel requests. Each override below
	 * re-enables it.
	 */
	private void onConversationItemClick(View v, View v0, RecyclerView.ViewHolder viewHolder, final int position, Object data)
	{
		if (!(data instanceof JKIMUIConversation))
		{
			return;
		}

		final View cView = viewHolder.itemView;
		if (cView != null)
		{
			cView.setEnabled(false);
		}

		JKIMUserMo user = IMUserProvider.getInstance(this).getCurrentUser();

		final JKIMUIConversation uiConversation = (JKIMUIConversation) data;

		ConversationSearchActivity.this.showProgress(true);

		// Queries the latest interrogation between the current user and the conversation's target
		// id.
		InterrogationApi.getInstance().getLatestInterrogation(user.getUid(), "0", uiConversation.getTargetId(), "1").map(ResponseMapper::unwrap).subscribe(new Observer<JKIMLatestInterrogation>()
		{
			@Override
			public void onError(Throwable e)
			{
				// Server errors show their own message. Anything else shows the generic
				// network-error text.
				if (e instanceof ResponseException)
				{
					ToastUtils.show(AppContextHolder.getContext(), ((ResponseException) e).getStatus().getInfo());
				}
				else
				{
					ToastUtils.show(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.net_error));
				}

				if (cView != null)
				{
					cView.setEnabled(true);
				}

				ConversationSearchActivity.this.showProgress(false);

				LogUtils.e(e);
			}

			@Override
			public void onCompleted()
			{
				if (cView != null)
				{
					cView.setEnabled(true);
				}
			}

			@Override
			public void onNext(JKIMLatestInterrogation interrogation)
			{
				if (cView != null)
				{
					cView.setEnabled(true);
				}
				if (interrogation == null)
				{
					return;
				}

				// A null status, or any status other than 8 and 4, rewrites the cached ask info.
				// For 8 and 4 the stored ask info is kept.
				if (interrogation.getConStatus() == null || (interrogation.getConStatus() != 8 && interrogation.getConStatus() != 4))
				{
					JKIMUtil.updateAskInfo(uiConversation, original -> {
						// Changes go to original.clone(), never to original itself. A null status
						// is stored as HAS_ENDED's value.
						AskInfo updated = original.clone();
						updated.setStatus(interrogation.getConStatus() == null ? JKIMProgress.HAS_ENDED.getValue() : interrogation.getConStatus());
						updated.setAskId(String.valueOf(interrogation.getAskId()));
						// 问诊来源
						updated.setSourceType(interrogation.getSourceType());
						return updated;
					});
				}

				ConversationSearchActivity.this.showProgress(false);

				// The chat screen gets the current user's info together with the remaining ask
				// time, smiFlag and bizSubCode from the response.
				JKIMUserMo currentUser = IMUserProvider.getInstance(ConversationSearchActivity.this.activity).getCurrentUser();
				JKIMUserInfo userInfo = new JKIMUserInfo(currentUser.getUid(), currentUser.getName(), currentUser.getPortraitUri(), currentUser.getSystem());

				DoctorChatActivity.startChatActivity(ConversationSearchActivity.this.activity, uiConversation, userInfo, interrogation.getRemainAskTime(), interrogation.isSmiFlag(), interrogation.getBizSubCode());

				// The unread count is zeroed locally after the chat opens, and the row is redrawn
				// so it shows no unread count without a reload.
				uiConversation.getConversation().setUnreadCount(0);
				ConversationSearchActivity.this.adapter.refreshItem(position);
			}
		});
	}

	/**
	 * Hides the soft keyboard whenever the screen leaves the foreground.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		SoftInputHelper.hideKeyboard(this, keywordET);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Shows the shared progress dialog only when loading is requested and none is showing. Every
	 * other call dismisses it.
	 */
	public void showProgress(boolean isLoading)
	{
		if (isLoading && !ShowProgressDialog.isShowing())
		{
			ShowProgressDialog.show(this, "", "", true);
		}
		else
		{
			ShowProgressDialog.dismiss();
		}
	}

	@Override
	public ConversationContract.Presenter createPresenter()
	{
		return new ConversationFilterPresenter(this);
	}
}
