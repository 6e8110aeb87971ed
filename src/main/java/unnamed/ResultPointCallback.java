package unnamed;

import com.google.zxing.ResultPoint;

import java.util.List;

public interface ResultPointCallback {
  void setCallback(ScanResult result);
  default void onResultPoints(List<ResultPoint> list) {
  }
}
