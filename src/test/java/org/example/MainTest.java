/*
 * Tests the Swing window that Main.main opens by walking its content pane, clicking buttons and
 * typing into its text field, then reading what the program wrote to two text files. Each test
 * gets a fresh window from start, and close disposes it and deletes both files, so lastLine only
 * sees lines from the current test. The exit test instead runs this class's main in a child JVM
 * and checks that the process ends with status 0.
 */
package org.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest {
    /**
     * Must equal the check box text exactly, because find compares getText with equals.
     */
    static final String AGREE = "Я соглашаюсь что автор абебр чад";
    static final String CODES = "codes.txt";
    static final String LETTERS = "Новый текстовый документ (12).txt";
    static final String ALPHABET = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";

    JFrame window;

    @Before
    public void start() {
        window = startMain();
    }

    @After
    public void close() {
        window.dispose();
        new File(CODES).delete();
        new File(LETTERS).delete();
    }

    /** The exit test's child JVM: starts the program and types "99" into the field. */
    public static void main(String[] args) throws Exception {
        type(unlock(startMain()), "99");
    }

    /**
     * Frame.getFrames still lists disposed windows from earlier tests, so only a displayable frame
     * with this title counts as the new one.
     */
    static JFrame startMain() {
        Main.main(new String[0]);
        for (Frame frame : Frame.getFrames()) {
            if (frame.isDisplayable() && frame.getTitle().equals("Enigma(not)")) {
                return (JFrame) frame;
            }
        }
        throw new AssertionError("no window");
    }

    static <T extends Component> T find(JFrame window, Class<T> type, String text) {
        for (Component c : window.getContentPane().getComponents()) {
            // Text is only compared when it is not null, and then the component is read as a
            // button; pass null to take the first component of the given type, as with the text
            // field.
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    static void click(JFrame window, String text) throws Exception {
        // invokeAndWait runs the click on the event thread and waits, so the listeners have
        // finished before the caller checks anything.
        SwingUtilities.invokeAndWait(find(window, AbstractButton.class, text)::doClick);
    }

    /** Ticks the agree box, presses Check and Шифровать, and returns the field. */
    static JTextField unlock(JFrame window) throws Exception {
        click(window, AGREE);
        click(window, "Check");
        click(window, "Шифровать");
        return find(window, JTextField.class, null);
    }

    /** Types as a user does: one character at a time at the caret. */
    static void type(JTextField field, String text) throws Exception {
        for (char c : text.toCharArray()) {
            // Inserting at the caret fires one document change per character, so the program
            // reacts to each letter as it would to a keystroke.
            SwingUtilities.invokeAndWait(() -> field.replaceSelection(String.valueOf(c)));
        }
    }

    static String lastLine(String file) throws Exception {
        List<String> lines = Files.readAllLines(Path.of(file));
        // Throws IndexOutOfBoundsException if the file has no lines.
        return lines.get(lines.size() - 1);
    }

    @Test
    public void startShowsAllControlsWithTheButtonsLocked() {
        find(window, JCheckBox.class, AGREE);
        for (String text : new String[] {"Check", "Шифровать", "Расшифровать"}) {
            assertFalse(text, find(window, JButton.class, text).isEnabled());
        }
        JTextField field = find(window, JTextField.class, null);
        assertTrue(field.getWidth() > 0 && field.getHeight() > 0);
        assertFalse(field.isEditable());
    }

    @Test
    public void agreeBoxCheckAndEncryptUnlockInAChain() throws Exception {
        JButton check = find(window, JButton.class, "Check");
        click(window, AGREE);
        assertTrue(check.isEnabled());
        click(window, AGREE);
        assertFalse(check.isEnabled());
        JTextField field = unlock(window);
        assertTrue(find(window, JButton.class, "Расшифровать").isEnabled());
        assertTrue(field.isEditable());
        assertEquals("", field.getText());
    }

    @Test
    public void encryptAppendsTheLettersCodesInTypedOrder() throws Exception {
        JTextField field = unlock(window);
        type(field, "а");
        String a = lastLine(CODES);
        type(field, "б");
        String ab = lastLine(CODES);
        type(field, " в");
        String abv = lastLine(CODES);
        type(field, "Г");
        assertTrue(a, a.matches("\\d+"));
        // Each letter appends one code, e.g. if a is "17" then ab must look like "17 42"; the
        // typed space adds none.
        assertTrue(ab, ab.matches(a + " \\d+"));
        assertTrue(abv, abv.matches(ab + " \\d+"));
        // The uppercase "Г" leaves the line unchanged.
        assertEquals(abv, lastLine(CODES));
    }

    @Test
    public void decryptTurnsDistinctCodesBackIntoLetters() throws Exception {
        JTextField field = unlock(window);
        type(field, ALPHABET);
        List<String> codes = Arrays.asList(lastLine(CODES).split(" "));
        // Thirty-three letters give thirty-three codes, and none may repeat, or decrypting could
        // not map them back.
        assertEquals(33, new HashSet<>(codes).size());
        // A code starting with 99 could end the program while it is typed in decrypt mode.
        assertFalse(codes.toString(), codes.stream().anyMatch(code -> code.startsWith("99")));
        click(window, "Расшифровать");
        // The part "x" is not a number and is skipped.
        type(field, String.join(" ", codes.subList(0, 16)) + " x " + String.join(" ", codes.subList(16, 33)));
        assertEquals(ALPHABET, lastLine(LETTERS));
    }

    @Test
    public void typing99EndsTheProgram() throws Exception {
        // Starts a java binary from the same home and class path, running MainTest.main; inheritIO
        // shows the child's output in the test log.
        Process child = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), MainTest.class.getName()).inheritIO().start();
        boolean ended = child.waitFor(60, TimeUnit.SECONDS);
        // Kills a hung child so it cannot outlive the test; the assert runs before exitValue,
        // which would throw on a process that has not ended.
        child.destroyForcibly();
        assertTrue("still running", ended);
        assertEquals(0, child.exitValue());
    }
}
