/*
 * Abstract bottom dialog that lists doctor titles and reports the tapped one. onCreate sets the
 * layout and bottom full-width window, binds the list, and connects it to a vertical layout
 * manager, a DoctorTitleAdapter over the given list, and an item decoration. The dialog is the
 * adapter's item listener, so a tap passes the matching list entry to onTitleSelected and closes
 * the dialog.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorTitleInfo;

import androidx.annotation.NonNull;

import app.hospital.adapter.DoctorTitleAdapter;

import com.common.ui.widget.decoration.HospitalItemDecoration;
import lib.common.widget.recycler.adapter.MultiItemAdapter;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.List;

public abstract class TitleDialog extends Dialog implements OnItemClickListener {

  private Context context;

  @BindView(R.id.recyclerview)
  public RecyclerView recyclerView;

  /**
   * The same list the adapter shows, so adapter positions index into it directly.
   */
  private List<DoctorTitleInfo> titles;

  public TitleDialog(@NonNull Context context, List<DoctorTitleInfo> titles) {
    super(context, R.style.BottomDialogStyle);
    this.context = context;
    this.titles = titles;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_doctor_title);

    setCancelable(true);

    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);

    // Binding must come before the RecyclerView setup below, which uses the bound field.
    ButterKnife.bind(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    MultiItemAdapter<DoctorTitleInfo> adapter =
        new DoctorTitleAdapter(context, R.layout.dialog_doctor_title_item, titles);
    recyclerView.setLayoutManager(layoutManager);
    // Registering this dialog sends item taps back to onItemClick.
    adapter.setOnItemClickListener(this);
    recyclerView.addItemDecoration(HospitalItemDecoration.create(context));
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onItemClick(View view, View itemView, RecyclerView.ViewHolder viewHolder, int pos, Object data) {
    // pos is the adapter position, for example the third row gives pos 2 and titles.get(2); the
    // callback runs before the dialog closes.
    onTitleSelected(titles.get(pos));
    dismiss();
  }

  public abstract void onTitleSelected(DoctorTitleInfo selectedTitle);
}
