package com.ralnoro.stagingutility.olapcuberebuild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.MetadataServer;
import standin.WorkspaceServer;

/** Runs OLAPCubeRebuild in its own process, as a user does, against the stand-in servers. */
class OLAPCubeRebuildTest {
    /**
     * Started once in startWorkspace and shared by every test; its port is read back with
     * getPort() rather than fixed.
     */
    private static WorkspaceServer workspace;

    /**
     * Each test gets its own directory, which holds repository.xml, the out and err captures and
     * the .sas and .log files the program writes.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void startWorkspace() throws Exception {
        workspace = new WorkspaceServer(0, "sasdemo", "secret");
        workspace.start();
    }

    record Run(int exit, String out, String err) {
    }

    private static String library(String id, String path) {
        return "<TablePackage><SASLibrary Id='" + id + "' Libref='" + id + "' Engine='BASE'><UsingPackages><Directory DirectoryName='"
                + path + "'/></UsingPackages></SASLibrary></TablePackage>";
    }

    /**
     * Nests a Jobs fragment under Steps, TransformationStep, Activities and
     * TransformationActivity, so a ClassifierMap reaches its job through that chain of
     * associations.
     */
    private static String job(String job) {
        return "<Steps><TransformationStep><Activities><TransformationActivity><Jobs>" + job
                + "</Jobs></TransformationActivity></Activities></TransformationStep></Steps>";
    }

    /**
     * The text goes into a single-quoted XML attribute, so it must not itself contain a single
     * quote.
     */
    private static String note(String name, String text) {
        return "<TextStore Name='" + name + "' StoredText='" + text + "'/>";
    }

    /** Serves the cubes from a repository of their own and rebuilds them into dir; the workspace user is given in capitals. */
    private Run rebuild(String password, String cubes) throws Exception {
        Path repository = Files.writeString(dir.resolve("repository.xml"), "<Repository Id='R1' Name='Foundation'>" + cubes + "</Repository>");
        // The metadata server accepts only sasadm with secret, so passing another password gives
        // the refused-logon case.
        MetadataServer metadata = new MetadataServer(0, "sasadm", "secret", repository.toFile());
        metadata.start();
        return run("-host", "localhost", "-port", String.valueOf(metadata.getPort()), "-user", "sasadm", "-password", password,
                "-directory", dir.toString(), "-wsHost", "localhost", "-wsPort", String.valueOf(workspace.getPort()), "-wsUser", "SASDEMO",
                "-wsPass", "secret");
    }

    private Run run(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), OLAPCubeRebuild.class.getName()));
        command.addAll(List.of(args));
        File out = dir.resolve("out").toFile(), err = dir.resolve("err").toFile();
        // Output goes to files rather than pipes, so a child that writes a lot can't block on a
        // full pipe while waitFor waits for it.
        int exit = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start().waitFor();
        return new Run(exit, Files.readString(out.toPath()), Files.readString(err.toPath()));
    }

    @Test
    void rebuildsEveryCubeAndExitsTwoOnAnError() throws Exception {
        // Sales uses a folder path, format search, SAS code, a schema, a fact library,
        // user-written pre-code, a reach-through library, and two STARDIM maps whose roles differ
        // only in case and that share library dims. The second map gives dims by Id alone, so the
        // store merges it into the instance read before. Stock logs an ERROR and has a generated
        // job with a PostProcess file.
        Run run = rebuild("secret", "<Cube Id='c1' Name='Sales'>"
                + "<Trees><Tree Name='Cubes'><ParentTree><Tree Name='Shared Data'/></ParentTree></Tree></Trees>"
                + "<Notes>" + note("OLAPFMTSEARCH", "work fmts") + note("OLAPSASCode", "%put NOTE: sales;") + "</Notes>"
                + "<AssociatedOLAPSchema><OLAPSchema Name='Schema'/></AssociatedOLAPSchema>"
                + "<TargetClassifierMaps><ClassifierMap><ClassifierSources><PhysicalTable Name='FACT'>" + library("facts", "/f")
                + "</PhysicalTable></ClassifierSources>"
                + job("<Job IsUserDefined='1'><SourceCodes>" + note("Pre", "%let pre=1;") + "</SourceCodes></Job>")
                + "</ClassifierMap></TargetClassifierMaps>"
                + "<ReachThruTables><PhysicalTable Name='DETAIL'>" + library("drill", "/d") + "</PhysicalTable></ReachThruTables>"
                + "<TargetTransformations>"
                + "<ClassifierMap TransformRole='STARDIM'><TransformationSources><PhysicalTable Name='PRODUCT'>" + library("dims", "/m")
                + "</PhysicalTable></TransformationSources></ClassifierMap>"
                + "<ClassifierMap TransformRole='stardim'><TransformationSources><PhysicalTable Name='TIME'>"
                + "<TablePackage><SASLibrary Id='dims'/></TablePackage></PhysicalTable></TransformationSources></ClassifierMap>"
                + "</TargetTransformations></Cube>"
                + "<Cube Id='c2' Name='Stock'><Notes>" + note("OLAPSASCode", "%put ERROR: no stock;") + "</Notes>"
                + "<TargetClassifierMaps><ClassifierMap>"
                + job("<Job IsUserDefined='0'><TransformationTargets><Transformation TransformRole='PostProcess'>"
                        + "<SourceCodes><File FileName='/code/post.sas'/></SourceCodes></Transformation></TransformationTargets></Job>")
                + "</ClassifierMap></TargetClassifierMaps></Cube>");

        // Sales succeeds but Stock fails, and a single error is enough to make the exit code 2.
        assertEquals(2, run.exit(), run.err());
        String sales = Files.readString(dir.resolve("Sales.sas"));
        String[] order = { "Cube Name - Sales", "OPTIONS VALIDVARNAME=ANY;", "%let pre=1;", "%put NOTE: sales;",
                "OPTIONS FMTSEARCH = (work fmts);", "LIBNAME facts BASE \"/f\";", "LIBNAME drill BASE \"/d\";", "LIBNAME dims BASE \"/m\";",
                "PROC OLAP", "CUBE     = \"/Shared Data/Cubes/Sales\"", "OLAP_SCHEMA = \"Schema\";", "RUN;" };
        // Each pair of neighbours must both occur, with the first occurrence of the earlier one
        // ahead of the later one; for example, "%let pre=1;" must come before "%put NOTE: sales;".
        for (int i = 1; i < order.length; i++) {
            assertTrue(sales.indexOf(order[i - 1]) >= 0 && sales.indexOf(order[i - 1]) < sales.indexOf(order[i]), order[i] + " in\n" + sales);
        }
        // The first and last positions match only if the dims LIBNAME is written once, though two
        // dimension tables use that library.
        assertEquals(sales.indexOf("LIBNAME dims"), sales.lastIndexOf("LIBNAME dims"), sales);
        String stock = Files.readString(dir.resolve("Stock.sas"));
        // Stock has no Trees, so its CUBE is the bare name, and the post-process file's name shows
        // up in a comment after RUN.
        assertTrue(stock.contains("CUBE     = \"Stock\"") && stock.indexOf("RUN;") < stock.indexOf("/* /code/post.sas*/"), stock);

        assertTrue(Files.readString(dir.resolve("Sales.log")).contains("NOTE: sales"));
        // The leading newline requires ERROR to start a line of the log.
        assertTrue(Files.readString(dir.resolve("Stock.log")).contains("\nERROR: no stock"));
        assertTrue(run.out().contains("NOTE: Rebuild of cube \"Sales\" Completed Successfully!"), run.out());
        assertTrue(run.err().contains("ERROR: A problem was encountered while rebuilding the SAS Cube Source for cube \"Stock\"!"), run.err());
        // (?s) lets .* run across lines; each label is followed by one or more tabs, and the
        // counts are 1 success, 1 error, 0 warnings and 2 executions.
        assertTrue(run.out().matches("(?s).*Successes  \t+= 1\n.*ERRORS     \t+= 1\n.*Warnings   \t+= 0\n.*Executions\t+= 2\n.*"), run.out());
    }

    @Test
    void warningsAloneOrNoCubeExitOne() throws Exception {
        Run warned = rebuild("secret", "<Cube Id='c1' Name='Sales'><Notes>" + note("OLAPSASCode", "%put WARNING: stale;") + "</Notes></Cube>");
        assertEquals(1, warned.exit(), warned.err());
        assertTrue(warned.out().contains("Completed with Warnings!"), warned.out());

        // An empty repository leaves no cube to rebuild, which also ends with exit code 1.
        Run none = rebuild("secret", "");
        assertEquals(1, none.exit(), none.err());
        assertTrue(none.out().contains("NOTE: There are currently NO SAS OLAP Cubes Registered in Metadata."), none.out());
    }

    @Test
    void noOptionsOrARefusedLogonEndTheRunWithOne() throws Exception {
        // Without options the usage goes to standard output and nothing to standard error.
        Run usage = run();
        assertEquals(1, usage.exit(), usage.err());
        assertTrue(usage.out().contains("-directory <directory>") && usage.err().isEmpty(), usage.out() + usage.err());

        // With a wrong metadata password, standard error must begin with the program's own message
        // and show no exception text.
        Run refused = rebuild("wrong", "<Cube Id='c1' Name='Sales'/>");
        assertEquals(1, refused.exit());
        assertTrue(refused.err().startsWith("ERROR: Unable to create") && !refused.err().contains("Exception"), refused.err());
    }
}
