/*
 * Shows a fixed-size JavaFX window with one button for picking a project directory, filtered to
 * three project extensions. The chosen directory is copied under a relative .tmp folder. Every
 * file in the copy's images subfolder whose name contains ".png" is overwritten with the bytes
 * returned by Png.write. The user then picks a destination, and the temporary copy is copied
 * there. stop deletes the whole .tmp folder when the application exits.
 */
package com.garvovex.gspng;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import org.apache.commons.io.FileUtils;

public class Main extends Application {

	private FileChooser fc;
	private File project;
	private Stage ps;
	/**
	 * Resolved against the working directory; stop deletes it, so all work under it is lost on
	 * exit.
	 */
	private final String tmppath = ".tmp/" ;
	private GraphicsContext gc;
	
	private final int width  = 240;
	private final int height = 110;
	private Image kuva;
	private int debug;
	private Charset encoding;

	/**
	 * Setting min and max to the same size prevents the stage from being resized.
	 */
	private void init(final Stage primaryStage) throws IOException {

		primaryStage.setMinWidth(width);
		primaryStage.setMinHeight(height);
		primaryStage.setMaxWidth(width);
		primaryStage.setMaxHeight(height);

		encoding = StandardCharsets.UTF_8 ;
		ps = primaryStage;

		fc = new FileChooser();

		Label title = new Label();
		title.setFont(new Font(25));
		title.setWrapText(true);
		title.setText("GS Png Converter");
		title.setAlignment(Pos.CENTER);

		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("GameSalad Project files", "*.gameproj", "*.gsdailyproj", "*.gsrcproj"));

		final Group root = new Group();
		primaryStage.setScene(new Scene(root));
		final VBox vRoot = new VBox();
		vRoot.setPadding(new Insets(8, 8, 8, 14));
		vRoot.autosize();
		vRoot.setSpacing(10);
		final Button openButton = new Button("Open Project");
		vRoot.setAlignment(Pos.CENTER);

		openButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// showOpenDialog blocks until the user chooses; null means the dialog was
				// cancelled, and the handler then does nothing.
				project = fc.showOpenDialog(ps);
				if (project != null) {
					// Work on a temporary copy of the project
					File target = new File(tmppath + project.getName());
					try {
						// All edits go to this copy, so the chosen project directory itself is
						// never written.
						FileUtils.copyDirectory(project, target);
						
						String imageDir = tmppath + project.getName() + "/images";
						File dir = new File(imageDir);

						// listFiles returns null when images is missing or not a directory; the
						// loop is then skipped and the unchanged copy is still offered for saving.
						File[] directoryListing = dir.listFiles();
						try {
							if (directoryListing != null) {
								for (File child : directoryListing) {
									// contains rather than endsWith, so a name such as "a.png.bak"
									// also matches.
									if (child.getName().contains(".png")) {
										File imageFile = new File(imageDir+"/"+child.getName());
										FileUtils.readFileToString(imageFile, encoding);
										// A read or write failure returns before the save dialog,
										// leaving earlier images already rewritten in the
										// temporary copy.
										byte[] data = Png.write(child);
										FileUtils.writeByteArrayToFile(child, data);
									}
								}
							}
						} catch (ImageReadException ex) {
							Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
							System.out.println("Read Error");
							return;
						} catch (ImageWriteException ex) {
						Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
						System.out.println("Write Error");
						return;
						}


						// Cancelling here leaves the converted copy only in .tmp until exit.
						File projectTarget = fc.showSaveDialog(ps);
						if (projectTarget != null) {
							FileUtils.copyDirectory(target, projectTarget);
						}

					} catch (IOException ex) {
						System.out.println("@@@@@@\u00a0IO error! @@@@@@");
						Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
					}

				}
			}
		});

		vRoot.getChildren().addAll(title, openButton);
		root.getChildren().addAll(vRoot);

	}

	@Override
	public void start(final Stage primaryStage) throws Exception {
		init(primaryStage);
		primaryStage.show();

	}

	@Override
	public void stop() throws IOException {
		// deleteDirectory removes .tmp and everything under it.
		File tmpfolder = new File(tmppath);
		FileUtils.deleteDirectory(tmpfolder);
	}

	public static void main(final String[] args) {
		launch(args);
	}
}
