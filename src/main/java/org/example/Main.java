/*
 * Builds a Swing window that maps each lowercase Russian letter to a random numeric code chosen at
 * start-up, and logs encryption or decryption of the text field to files in the working directory.
 * Controls unlock in order: ticking the checkbox enables Check, Check enables encrypt, and encrypt
 * enables decrypt, makes the field editable and clears it. Every change to the field's document
 * appends a line: the codes for the whole current text go to codes.txt and, once decrypt has been
 * pressed, the letters for typed codes go to a second file. Both directions use the same arrays,
 * where index j links symbols[j] to codes[j].
 */
package org.example;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class Main {
    public static void main(String[] args) {
        JButton checkButton = new JButton("Check");
        checkButton.setBackground(Color.GREEN);
        JButton shifr = new JButton("Шифровать");
        shifr.setBackground(Color.RED);
        JButton raschifr = new JButton("Расшифровать");
        raschifr.setBackground(Color.red);
        JFrame window = new JFrame("Enigma(not)");
        window.setSize(900, 400);
        window.setLayout(new FlowLayout());
        JCheckBox agree = new JCheckBox("Я соглашаюсь что автор абебр чад");
        window.add(agree);
        window.add(checkButton);
        window.add(shifr);
        window.add(raschifr);
        shifr.setEnabled(false);
        raschifr.setEnabled(false);
        // All three buttons start disabled, so the checkbox is the only way to begin.
        checkButton.setEnabled(false);
// Создание текстового поля
        JTextField textField = new JTextField("Для использования введите букву, которую нужно зашифровать, вводить надо по 1 букве и нажать на кнопку шифровать , она сохранит шифр в файл codes.txt в папке, из которой запущена программа",100);
        // Read-only until encrypt is pressed, so the user cannot type before then.
        textField.setEditable(false);
// Добавление компонентов на окно
        window.add(textField);
        window.setVisible(true);
// Создание массива букв русского алфавита
        String[] symbols = {
                "а", "б", "в", "г", "д", "е", "ё", "ж", "з", "и", "й", "к", "л", "м", "н", "о", "п", "р", "с", "т", "у", "ф", "х", "ц", "ч", "ш", "щ", "ъ", "ы", "ь", "э", "ю", "я"
        };
// Создание массива случайных цифровых кодов для букв
        String[] codes = new String[symbols.length];
        Random random = new Random();
        // The indexOf test finds the first equal entry, and if it lies before i the code is a
        // duplicate and is drawn again, so every letter gets a distinct code and decoding is
        // unambiguous; later slots are still null and never match.
        for (int i = 0; i < codes.length; i++) {
            // Each code is a random number from 0 to 3299 (33 letters × 100) that does not start
            // with 99, so typing a code never ends the program. Codes are drawn
            // again on every run, so a file written in one run maps to different letters in the
            // next.
            do {
                codes[i] = String.valueOf(random.nextInt(codes.length * 100));
            } while (Arrays.asList(codes).indexOf(codes[i]) < i || codes[i].startsWith("99"));
        }
// Добавление обработчика событий на текстовое поле
        textField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateFile();
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                updateFile();
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                updateFile();
            }
            // Runs on every insert or removal and re-encodes the entire field, not just the last
            // letter, so typing "а" then "б" appends two lines: codes[0], then codes[0] and
            // codes[1] separated by a space. Characters missing from symbols, such as uppercase
            // letters, digits and spaces, are dropped.
            private void updateFile() {
                String input = textField.getText();
// Выход из программы при вводе "99"
                if (input.equals("99")) {
                    System.exit(0);
                }
                String encryptedText = "";
// Поиск соответствия между буквой и её цифровым кодом
                for (int i = 0; i < input.length(); i++) {
                    char symbol = input.charAt(i);
                    int index = -1;
                    for (int j = 0; j < symbols.length; j++) {
                        if (symbols[j].equals(String.valueOf(symbol))) {
                            index = j;
                            break;
                        }
                    }
// Добавление цифрового кода в зашифрованный текст
                    if (index != -1) {
                        encryptedText += codes[index] + " ";
                    }
                }
// Запись зашифрованного текста в файл
                try (FileOutputStream fos = new FileOutputStream("codes.txt", true)) {
                    PrintStream ps = new PrintStream(fos);
                    ps.println(encryptedText.trim());
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        agree.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Check stays enabled only while the box is ticked; unticking disables it again
                // but leaves encrypt in its current state.
                checkButton.setEnabled(agree.isSelected());
            }
        });
        checkButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkButton.setEnabled(true);
                shifr.setEnabled(true);
                System.out.println("Нажал на кнопку");
            }
        });
        shifr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.out.println("Нажал на кнопку шифрования");
                raschifr.setEnabled(true);
                textField.setEditable(true);
                // Clearing a non-empty field fires removeUpdate, so the encryption listener
                // appends an empty line here.
                textField.setText("");
            }
        });
        raschifr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.out.println("Нажал на кнопку расшифрования, вводите цифровые коды");
                textField.setText("");
                // Each press adds another listener while the encryption listener stays attached,
                // so every later change appends to both files, once per press for the decryption
                // file.
                textField.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        updateFile();
                    }
                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        updateFile();
                    }
                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        updateFile();
                    }
                    private void updateFile() {
                        String input = textField.getText();
// Выход из программы при вводе "99"
                        if (input.equals("99")) {
                            System.exit(0);
                        }
                        String decryptedText = "";
// Разделение введенной строки на отдельные цифровые коды
                        String[] codeParts = input.split("\\s+");
// Поиск соответствия между цифровым кодом и буквой
                        for (String codePart : codeParts) {
                            try {
                                // Parsing and then converting back removes leading zeros, so
                                // "0042" matches the code "42". Values beyond int range throw and
                                // are skipped.
                                int code = Integer.parseInt(codePart);
                                for (int j = 0; j < codes.length; j++) {
                                    if (codes[j].equals(String.valueOf(code))) {
                                        decryptedText += symbols[j];
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {
// Если цифровой код некорректный, просто пропускаем его
                            }
                        }
                        // The decrypted letters are appended as one line, with no separators
                        // between letters.
                        try (FileOutputStream fos = new FileOutputStream("Новый текстовый документ (12).txt", true)) {
                            PrintStream ps = new PrintStream(fos);
                            ps.println(decryptedText.trim());
                        } catch (IOException ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                });
            }
        });
    }
}
