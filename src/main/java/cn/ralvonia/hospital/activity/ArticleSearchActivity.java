/*
 * Searches articles by keyword and keeps a recent-search history that is shown as tappable tags.
 * Typed text, the keyboard search key, the search button and a history tag all lead to search(),
 * which moves the term to the front of the history, saves it and opens ArticleSearchResultActivity
 * for a result. A result that comes back OK is passed on unchanged to this activity's own caller,
 * which then finishes, so a chosen article reaches whoever opened the search. The history is
 * reloaded on every resume.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import androidx.annotation.Nullable;

import app.clinic.UserSession;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.core.widget.adapter.flow.FlowLayoutBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章搜索
 */
public class ArticleSearchActivity extends BaseMVPActivity implements TextWatcher,
        TextView.OnEditorActionListener {
    public static final String    EXTRA_CHECKED_ARTICLE = "extra_checked_article";
    public static final String    EXTRA_IS_FROM_IM      = "extra_is_from_im";
    public static final String    EXTRA_IS_CHOOSE_MODE  = "extra_is_choose_mode";
    /**
     * Request code for the result screen; onActivityResult relays a result only when it carries
     * this code.
     */
    private static final int      SEARCH_REQUEST_CODE   = 10060;

    @BindView(R.id.titleRL)
    public RelativeLayout titleRL;
    @BindView(R.id.titleSearchLL)
    public LinearLayout   titleSearchLL;
    @BindView(R.id.titleSearchET)
    public EditText       titleSearchET;
    @BindView(R.id.titleSearchDeleteIV)
    public ImageView      titleSearchDeleteIV;
    @BindView(R.id.nextTV)
    public TextView       nextTV;
    @BindView(R.id.historyRecordRL)
    public RelativeLayout historyRecordRL;
    @BindView(R.id.tagFlowLayout)
    public TagFlowLayout  tagFlowLayout;

    private boolean                        fromIm;
    private boolean                        chooseMode;
    private JKIMArticle                    checkedArticle;
    /**
     * Most recent search first, at most 100 entries; loadHistory replaces null with an empty list
     * so saveHistory can always modify it.
     */
    private List<String>                   historyList;

    @Override
    public int getLayoutId2(){
        return R.layout.activity_article_search;
    }

    @Override
    public BasePresenter createPresenter(){
        // No presenter: this screen only works with local history and starts other screens.
        return null;
    }

    //根据搜索框是否为空更新UI
    private void updateSearchState(boolean isEmpty){
        // Empty input greys the search label and hides the clear icon.
        nextTV.setTextColor(getResources().getColor(
                isEmpty? R.color.color_9cc9ff : R.color.white));
        titleSearchDeleteIV.setVisibility(isEmpty? View.GONE : View.VISIBLE);
    }

    //历史记录点击事件
    private boolean onTagClick(View view, int position, FlowLayout parent){
        // The tag position indexes historyList, the same list the adapter was built from.
        search(historyList.get(position));
        return true;
    }

    //搜索
    private void search(String searchText){
        saveHistory(searchText);
        setSearchText(searchText);
        ArticleSearchResultActivity
                .start(this, searchText, checkedArticle, chooseMode, fromIm, SEARCH_REQUEST_CODE);
    }

    private void saveHistory(String newHistory){
        // Removing first keeps terms unique. Example: [a, b, c] searched with "b" becomes [a, c],
        // then [b, a, c].
        historyList.remove(newHistory);
        historyList.add(0, newHistory);
        // Only one term is added per call, so dropping the last entry is enough to keep the list
        // at 100.
        if(historyList.size() > 100){
            historyList.remove(historyList.size() - 1);
        }
        appContext.setArticleSearchHistory(historyList);
    }

    private void searchFromInput(){
        String searchText = titleSearchET.getText().toString();
        // Empty input is ignored, so no blank term enters the history.
        if(!TextUtils.isEmpty(searchText) && searchText.length() > 0){
            search(searchText);
        }
    }

    private void loadHistory(){
        historyList = UserSession.getInstance().getArticleSearchHistory();
        if(historyList != null && historyList.size() > 0){
            historyRecordRL.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.VISIBLE);
            tagFlowLayout.setAdapter(new FlowLayoutBaseAdapter<String>(historyList){
                @Override
                public View getView(FlowLayout parent, int position, String tag){
                    View iconView = LayoutInflater.from(activity).inflate(R.layout.item_article_search_tag, null);
                    // Terms longer than 10 characters are cut: a 12-character term shows its first
                    // 10 characters plus "...".
                    if(!TextUtils.isEmpty(tag) && tag.length() > 10){
                        ((TextView) iconView.findViewById(R.id.tagTV)).setText(tag.substring(0, 10) + "...");
                    } else{
                        ((TextView) iconView.findViewById(R.id.tagTV)).setText(tag);
                    }
                    return iconView;
                }
            });
            tagFlowLayout.setOnTagClickListener(this::onTagClick);
        } else{
            historyRecordRL.setVisibility(View.GONE);
            tagFlowLayout.setVisibility(View.GONE);
            // With no saved history, the header and tags are hidden and an empty list is ready for
            // the next search.
            historyList = new ArrayList<>();
        }
    }

    private void setSearchText(String searchText){
        if(TextUtils.isEmpty(searchText)){
            return;
        }
        titleSearchET.setText(searchText);
        // Puts the cursor at the end of the text that was filled in.
        titleSearchET.setSelection(titleSearchET.getText()
                                                .toString()
                                                .length());
    }

    @OnClick({R.id.backRL, R.id.titleSearchDeleteIV, R.id.nextRL, R.id.deleteHistoryIV})
    public void handleOnClick(View view){
        switch(view.getId()){
            case R.id.backRL:
                finish();
                break;
            case R.id.titleSearchDeleteIV:
                titleSearchET.setText("");
                break;
            case R.id.nextRL:
                searchFromInput();
                break;
            case R.id.deleteHistoryIV:
                // Clears the saved history, then reloads it so the header and tags hide.
                appContext.setArticleSearchHistory(null);
                loadHistory();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        if(requestCode == SEARCH_REQUEST_CODE && data != null){
            // The article chosen on the result screen is forwarded under the same "EXTRA_ARTICLE"
            // key.
            JKIMArticle selectArticle = (JKIMArticle) data.getSerializableExtra("EXTRA_ARTICLE");
            Intent intent = new Intent();
            intent.putExtra("EXTRA_ARTICLE", selectArticle);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
        // Runs on each edit, including setText from a history tap or the clear icon, so the label
        // and icon always match the input.
        if(!TextUtils.isEmpty(s)&& s.length() > 0){
            updateSearchState(false);
        } else{
            updateSearchState(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s){

    }

    @Override
    public boolean onEditorAction(TextView v, int actionID, KeyEvent event){
        if(actionID == EditorInfo.IME_ACTION_SEARCH){
            searchFromInput();
        }
        // Returns true for every editor action, so the keyboard's default handling never runs;
        // only the search action starts a search.
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloading here shows terms saved during a search once the user comes back from the
        // results.
        loadHistory();
    }

    @Override
    public void initData(){
        Intent intent = getIntent();
        // The previously checked article is passed through to the result screen unchanged.
        checkedArticle = (JKIMArticle) intent.getSerializableExtra(EXTRA_CHECKED_ARTICLE);
        chooseMode = intent.getBooleanExtra(EXTRA_IS_CHOOSE_MODE, false);
        fromIm = intent.getBooleanExtra(EXTRA_IS_FROM_IM, false);

        nextTV.setText("搜索");
        updateSearchState(true);
        titleRL.setVisibility(View.GONE);
        titleSearchLL.setVisibility(View.VISIBLE);
        titleSearchET.addTextChangedListener(this);
        titleSearchET.setOnEditorActionListener(this);
        titleSearchET.setHint("搜索");
        titleSearchET.setHintTextColor(getResources().getColor(R.color.color_cc));
        titleSearchET.setTextColor(getResources().getColor(R.color.color_1a));
        titleSearchET.requestFocus();
        historyList = UserSession.getInstance()
                                 .getArticleSearchHistory();
    }

    /**
     * The caller receives "EXTRA_ARTICLE" in its result only when an article is chosen on the
     * result screen.
     */
    public static void startForResult(Activity activity, JKIMArticle checkedArticle,
                                      boolean isChooseMode, boolean isFromIm, int requestCode){
        Intent i = new Intent(activity, ArticleSearchActivity.class);
        i.putExtra(EXTRA_CHECKED_ARTICLE, checkedArticle);
        i.putExtra(EXTRA_IS_CHOOSE_MODE, isChooseMode);
        i.putExtra(EXTRA_IS_FROM_IM, isFromIm);

        activity.startActivityForResult(i, requestCode);
    }
}
