package fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Date picker dialog. The caller sets the start date through the arguments "year", "month"
 * (0-based) and "day", and the listener that gets the picked date.
 */
public class DatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener onDateSetListener;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new DatePickerDialog(requireActivity(), onDateSetListener,
                args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }
}
