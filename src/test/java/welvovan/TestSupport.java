package welvovan;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.jfree.chart.ChartPanel;

/**
 * Shared test helpers: private state of the code under test, a chart panel rendered once so that
 * its rendering info exists, and what a call prints.
 */
public final class TestSupport {

    private TestSupport() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only one class, so the search walks up through each superclass
        // until the field is found.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static BufferedImage render(ChartPanel panel) {
        // The panel is sized to match the image. Painting fills the rendering info that tests
        // read, such as data areas.
        panel.setSize(600, 400);
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        panel.paint(g2);
        g2.dispose();
        return image;
    }

    public static String printed(Runnable call) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on. The original stream is restored in the finally block even if the call
        // throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            call.run();
        } finally {
            System.setOut(out);
        }
        // Decoded with the platform default charset.
        return buffer.toString();
    }
}
