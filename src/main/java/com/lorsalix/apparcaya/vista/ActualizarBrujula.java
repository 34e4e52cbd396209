/*
 * Draws a dial with a needle turned against the device heading so that it points north. When the
 * view is attached it registers itself for the accelerometer and the magnetometer, and it
 * unregisters when detached. Each event is smoothed into gravity or geomagnetic; once both have
 * arrived, the azimuth is taken from the rotation matrix and a redraw is requested. onDraw then
 * rotates the needle about the centre of the padded area.
 */
package com.lorsalix.apparcaya.vista;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorsalix.apparcaya.R;

/**
 * Compass of a car-park row (id aparcamientos_brujula in aparcamientos_elemento): the brujula_circulo
 * dial with the brujula_flecha needle, which turns to point north. While the view is attached it
 * follows the accelerometer and magnetometer, smoothed by a low-pass filter.
 */
public class ActualizarBrujula extends View implements SensorEventListener {

    /**
     * Filter weight: each reading moves the stored value 15% of the way toward the new sample, so
     * a stored 0 and a reading of 10 give 1.5.
     */
    private static final float ALPHA = 0.15f;

    private final Drawable circulo;
    private final Drawable flecha;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    /**
     * The needle is rotated only after both flags are true, because the rotation matrix needs both
     * vectors. Until then azimuth stays 0 and the needle is drawn unrotated.
     */
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private float azimuth;

    public ActualizarBrujula(Context context) {
        this(context, null);
    }

    public ActualizarBrujula(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onDraw skips either drawable if it is null.
        circulo = ContextCompat.getDrawable(context, R.drawable.brujula_circulo);
        flecha = ContextCompat.getDrawable(context, R.drawable.brujula_flecha);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // A sensor type the device lacks is skipped, and if either one is missing the azimuth
            // is never computed.
            for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
                Sensor sensor = sensorManager.getDefaultSensor(type);
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // Without this the sensor manager would keep delivering events to a view that is no
            // longer on screen.
            sensorManager.unregisterListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            lowPass(event.values, gravity);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            lowPass(event.values, geomagnetic);
            hasGeomagnetic = true;
        }
        // getRotationMatrix can return false, and then azimuth keeps its previous value.
        float[] rotation = new float[9];
        if (hasGravity && hasGeomagnetic && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is in radians from -π to π, so azimuth runs from -180 to 180 degrees.
            azimuth = (float) Math.toDegrees(orientation[0]);
            invalidate();
        }
    }

    private static void lowPass(float[] input, float[] output) {
        // Bounded by both lengths so that an event with a different number of values never indexes
        // past either array.
        for (int i = 0; i < output.length && i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        if (circulo != null) {
            circulo.setBounds(left, top, right, bottom);
            circulo.draw(canvas);
        }
        if (flecha != null) {
            canvas.save();
            // The needle turns against the heading so that it keeps pointing north.
            canvas.rotate(-azimuth, (left + right) / 2f, (top + bottom) / 2f);
            flecha.setBounds(left, top, right, bottom);
            flecha.draw(canvas);
            canvas.restore();
        }
    }
}
