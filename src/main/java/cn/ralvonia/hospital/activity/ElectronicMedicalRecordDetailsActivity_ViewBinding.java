package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds ten views of ElectronicMedicalRecordDetailsActivity by id and sends backRL clicks to its
 * onClick.
 */
public class ElectronicMedicalRecordDetailsActivity_ViewBinding implements Unbinder {
  private ElectronicMedicalRecordDetailsActivity target;

  private View backRLView;

  @x0
  public ElectronicMedicalRecordDetailsActivity_ViewBinding(
      ElectronicMedicalRecordDetailsActivity target) {
    // Looks the views up from the window's decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public ElectronicMedicalRecordDetailsActivity_ViewBinding(
      final ElectronicMedicalRecordDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The ids come from several R classes. Each must match the id in the @BindView on the matching
    // activity field.
    target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.recordTV = g_2.f(source, cn.ralvonia.hospital.R.id.recordTV, "field 'recordTV'", TextView.class);
    target.timeTV = g_2.f(source, com.ralvonia.imshell.R.id.timeTV, "field 'timeTV'", TextView.class);
    target.nameTV = g_2.f(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.sexTV = g_2.f(source, R.id.sexTV, "field 'sexTV'", TextView.class);
    target.ageTV = g_2.f(source, R.id.ageTV, "field 'ageTV'", TextView.class);
    target.departmentTV =
        g_2.f(source, R.id.departmentTV, "field 'departmentTV'", TextView.class);
    target.electronicMedicalRecordDetailRV = g_2.f(source, cn.ralvonia.hospital.R.id.electronicMedicalRecordDetailRV, "field 'electronicMedicalRecordDetailRV'", RecyclerView.class);
    target.doctorNameTV = g_2.f(source, com.ralvonia.shortvideo.R.id.doctorNameTV, "field 'doctorNameTV'", TextView.class);
    target.prescriptionRV = g_2.f(source, R.id.prescriptionRV, "field 'prescriptionRV'", RecyclerView.class);
    // backRL has no field in the activity. Only the view is kept here so unbind can remove its
    // listener.
    view = g_2.e(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backRLView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    ElectronicMedicalRecordDetailsActivity target = this.target;
    // Throws if unbind is called a second time.
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.recordTV = null;
    target.timeTV = null;
    target.nameTV = null;
    target.sexTV = null;
    target.ageTV = null;
    target.departmentTV = null;
    target.electronicMedicalRecordDetailRV = null;
    target.doctorNameTV = null;
    target.prescriptionRV = null;

    // Removing the listener stops clicks from reaching onClick after unbinding.
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
