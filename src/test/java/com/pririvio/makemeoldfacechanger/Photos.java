package com.pririvio.makemeoldfacechanger;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Writes the test's photos: a real JPEG of the given size, as a camera or a gallery holds. */
final class Photos {

    private Photos() {
    }

    static File write(File file, int width, int height) throws IOException {
        // RGB with no alpha channel, as JPEG holds none.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.ORANGE);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        // Creates missing folders such as Pictures/abc or old/ before writing.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
