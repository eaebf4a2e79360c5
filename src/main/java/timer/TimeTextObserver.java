package timer;

import androidx.lifecycle.Observer;

import app.chart.transform.MainActivityBinding;

/**
 * Shows the view model's connection time on the main screen.
 */
public class TimeTextObserver implements Observer<String> {
    private final MainActivityBinding binding;

    public TimeTextObserver(MainActivityBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChanged(String text) {
        if (binding != null) {
            binding.timeText.setText(text);
        }
    }
}
