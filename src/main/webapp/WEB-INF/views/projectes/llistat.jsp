<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['projectes.titol']}" /></h2>
<j:form name="cercaProjectes">
	<p>
		<j:label forId="codi" text="#{msgs['projecte.codi']}" />
		<j:inputText id="codi" name="filtre.codi" value="#{filtre.codi}" />
		<j:label forId="nom" text="#{msgs['projecte.nom']}" />
		<j:inputText id="nom" name="filtre.nom" value="#{filtre.nom}" />
		<j:label forId="idEmpleatCap" text="#{msgs['projecte.cap']}" />
		<j:select id="idEmpleatCap" name="filtre.idEmpleatCap" value="#{filtre.idEmpleatCap}" emptyOption="true" emptyOptionLabel="#{msgs['select.tots']}">
			<j:options elements="#{empleats}" var="e" value="#{e.id}" label="#{e.nom}" />
		</j:select>
		<j:label forId="idDepartament" text="#{msgs['empleat.departament']}" />
		<j:select id="idDepartament" name="filtre.idDepartament" value="#{filtre.idDepartament}" emptyOption="true" emptyOptionLabel="#{msgs['select.tots']}">
			<j:options elements="#{departaments}" var="d" value="#{d.id}" label="#{d.nom}" />
		</j:select>
	</p>
	<p>
		<j:label forId="datepicker_dataIni" text="#{msgs['projecte.dataIni']}" />
		<j:inputDate id="dataIni" name="filtre.dataIni" value="#{filtre.dataIni}" />
		<j:label forId="datepicker_dataFi" text="#{msgs['projecte.dataFi']}" />
		<j:inputDate id="dataFi" name="filtre.dataFi" value="#{filtre.dataFi}" />
		<j:commandButton action="#{projectes.cercarProjectes}" label="#{msgs['boto.cercar']}" />
	</p>
</j:form>
<p><j:commandLink action="#{adminProjectes.nouProjecte}" label="#{msgs['projectes.nou']}" /></p>
<j:dataTable id="projectes" elements="#{projectes}" var="proj" emptyMessage="#{msgs['llistat.buit']}">
	<j:column title="#{msgs['projecte.codi']}" value="#{proj.codi}" />
	<j:column title="#{msgs['projecte.nom']}" value="#{proj.nom}" />
	<j:column title="#{msgs['projecte.cap']}" value="#{proj.capProjecte.nom}" />
	<j:column title="#{msgs['projecte.dataObertura']}" value="#{proj.dataObertura}" />
	<j:column title="#{msgs['projecte.dataTancament']}" value="#{proj.dataTancament}" />
	<j:columnAction action="#{projectes.consultarProjecte}" actionText="#{msgs['accio.veure']}">
		<j:param name="id" value="#{proj.id}" />
	</j:columnAction>
	<j:columnAction action="#{adminProjectes.editarProjecte}" actionText="#{msgs['accio.editar']}">
		<j:param name="id" value="#{proj.id}" />
	</j:columnAction>
</j:dataTable>
