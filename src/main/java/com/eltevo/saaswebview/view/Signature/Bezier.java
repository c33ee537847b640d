/*
 * A cubic Bezier segment built from four TimedPoints. point evaluates one coordinate at parameter
 * t, and length calls it for x and y at evenly spaced t values to approximate the arc length.
 */
package com.eltevo.saaswebview.view.Signature;

public class Bezier {
    public TimedPoint startPoint;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint endPoint;

    public Bezier(TimedPoint startPoint, TimedPoint control1, TimedPoint control2, TimedPoint endPoint) {
        super();
        this.startPoint = startPoint;
        this.control1 = control1;
        this.control2 = control2;
        this.endPoint = endPoint;
    }

    /**
     * 计算贝塞尔曲线长度
     *
     * @return 贝塞尔曲线长度
     */
    public float length() {
        // Eleven samples give ten chords. A straight chord is never longer than the arc it spans,
        // so the sum can fall short on strongly curved segments, and more steps make it closer.
        int steps = 10;
        float length = 0;
        double cx = 0;
        double cy = 0;
        double x = 0;
        double y = 0;
        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            cx = point(t, startPoint.x, control1.x, control2.x, endPoint.x);
            cy = point(t, startPoint.y, control1.y, control2.y, endPoint.y);
            // The first sample has no previous point, so it only seeds x and y.
            if (i > 0) {
                double xdiff = cx - x;
                double ydiff = cy - y;
                length += Math.sqrt(xdiff * xdiff + ydiff * ydiff);
            }
            x = cx;
            y = cy;
        }
        return length;
    }

    /**
     * 计算 Bezier 曲线上的某一个点的位置坐标，t 是自变量。
     *
     * @param t  曲线上的点的位置
     * @param p1 起始点
     * @param p2 第一控制点
     * @param p3 第二控制点
     * @param p4 终点
     * @return 坐标
     */
    public double point(float t, float p1, float p2, float p3, float p4) {
        // Uses the Bernstein weights u³, 3u²t, 3ut², t³. For example t = 0.5 gives 0.125, 0.375,
        // 0.375, 0.125, and with coordinates 0, 0, 10, 10 it returns 3.75 + 1.25 = 5.
        double u = 1.0 - t;
        return p1 * u * u * u + p2 * 3.0 * u * u * t + p3 * 3.0 * u * t * t + p4 * t * t
                * t;
    }
}
