package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Объект для преобразования Object Barcode, полученного от ZXing, в Map
 */
public class ZxingResultMapper {

    /**
     * Преобразует Object Barcode, полученный от ZXing, в Map
     *
     * @param barcode Object Barcode, полученный от ZXing
     *
     * @return Map
     */
    public static Map<String, Object> toMap(Result barcode) {

        if (barcode == null)
            return null;

        Map<String, Object> map = new HashMap<>();

        map.put(StringDecoder.decode("").intern(), barcode.getText());
        map.put(StringDecoder.decode("").intern(), barcode.getBarcodeFormat().ordinal());

        if (barcode.getResultPoints() != null) {

            List<Map<String, Object>> points = new ArrayList<>();

            for (ResultPoint resultPoint : barcode.getResultPoints()) {

                Map<String, Object> point = new HashMap<>();
                point.put(StringDecoder.decode("").intern(), resultPoint.getX());
                point.put(StringDecoder.decode("").intern(), resultPoint.getY());

                points.add(point);
            }

            map.put(StringDecoder.decode("").intern(), points);

        }

        return map;
    }

}
