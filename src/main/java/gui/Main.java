package gui;

/**
 * Starts the modal logic tableau prover: shows the splash image, then the main window.
 */
public class Main {

    public static void main(String[] args) {
        new Splash("/images/splash.png");
        MainWindow window = MainWindow.getInstance(GUIController.getInstance());
        window.drawGUI();
        window.setVisible(true);
    }
}
