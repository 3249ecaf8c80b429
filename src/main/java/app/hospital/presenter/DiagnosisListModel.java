/*
 * Adapts the diagnosis search for one code: it supplies the page size as the column count and a
 * request type looked up for that code.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import app.hospital.common.InsuranceLookup;
import app.contract.DiagnosisContract;

import java.util.List;

public class DiagnosisListModel extends DiagnosisSearchPresenter
{
    private String code;
    private int pageSize;

    public DiagnosisListModel(DiagnosisContract.DiagnosisSelectPresenter presenter, String code, int pageSize)
    {
        super(presenter);
        this.code = code;
        this.pageSize = pageSize;
    }

    /**
     * Returns the pageSize passed to the constructor.
     */
    @Override
    public int getColumnCount()
    {
        return pageSize;
    }

    @Override
    public int getRequestType()
    {
        // The lookup result is boxed. A code with no mapping gives null, which is returned as 0.
        Integer type = InsuranceLookup.getDiagnosisType(code);
        if (type == null)
        {
            return 0;
        } else
        {
            return type;
        }
    }

    @Override
    public List<CommonDiagnosis> getLocalDiagnoses()
    {
        return null;
    }
}
